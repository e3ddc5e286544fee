/*
 * An event with no fields; its type alone signals leaving short video recording.
 */
package com.dorsanix.client.component.bean.event;

/**
 * @Description 录制小视频退出事件
 *
 */
public class SmallVideoRecordExitEvent {

    public SmallVideoRecordExitEvent() {
    }
}
