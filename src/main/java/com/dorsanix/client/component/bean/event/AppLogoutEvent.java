/*
 * An event with no fields; its type alone signals logout.
 */
package com.dorsanix.client.component.bean.event;

/**
 * @Description 注销通知事件
 *
 */
public class AppLogoutEvent {

    public AppLogoutEvent() {
    }
}
