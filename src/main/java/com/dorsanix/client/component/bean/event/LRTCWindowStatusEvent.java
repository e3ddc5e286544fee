package com.dorsanix.client.component.bean.event;

/**
 * @Description 窗口状态发生变化事件
 */
public class LRTCWindowStatusEvent {
}
