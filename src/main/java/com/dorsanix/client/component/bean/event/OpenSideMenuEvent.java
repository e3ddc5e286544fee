/*
 * An event with no fields; its type alone asks for the side menu to open.
 */
package com.dorsanix.client.component.bean.event;

/**
 * @Description 打开侧滑菜单事件
 *
 */
public class OpenSideMenuEvent {

    public OpenSideMenuEvent() {
    }
}
