package com.dorsanix.telescreen.bean;

import java.io.Serializable;

/**
 * 推送记录/切换记录上报的返回
 */
public class ServiceBean implements Serializable {
}
