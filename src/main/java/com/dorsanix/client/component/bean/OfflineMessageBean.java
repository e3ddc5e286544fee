package com.dorsanix.client.component.bean;

/**
 * entity of an offline IM push (see OfflineMessageContainerBean); no field of it is read by the app.
 */
public class OfflineMessageBean {
}
