/*
 * An event with no fields; its type alone asks for location to start.
 */
package com.dorsanix.client.component.bean.event;

/**
 * @Description 开始定位通知事件
 *
 */
public class StartLocationEvent {

    public StartLocationEvent() {
    }
}
