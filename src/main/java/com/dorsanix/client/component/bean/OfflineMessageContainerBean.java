package com.dorsanix.client.component.bean;

/**
 * {
 *     "duration": ...,
 *     "entity": {
 *         "from": "...",
 *         "content": {
 *             "offlinePushInfo": {
 *                 "desc": "...",
 *                 "title": "..."
 *             }
 *         }
 *     }
 * }
 */
public class OfflineMessageContainerBean {
    public OfflineMessageBean entity;
}
