/*
 * An event with no fields; its type alone signals an app update.
 */
package com.dorsanix.client.component.bean.event;

/**
 * @Description App升级通知事件
 *
 */
public class AppUpdateEvent {

    public AppUpdateEvent() {
    }
}
