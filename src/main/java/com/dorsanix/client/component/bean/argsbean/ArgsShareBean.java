/*
 * Holds share arguments as public fields: a target platform string meant to match one of the
 * PLATFORM_ constants, plus the image and identifying values to share.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsShareBean {
    public static final String PLATFORM_WEIXIN = "weixin";
    public static final String PLATFORM_QYWEIXIN= "qyweixin";
    public static final String PLATFORM_FRIEND_CIRCLE = "friendCircle";//朋友圈
    public static final String PLATFORM_QQ = "qq";
    public static final String PLATFORM_DD = "dingding";
    public static final String PLATFORM_WEIBO = "weibo";
    public static final String PLATFORM_PHONE= "phone";
    public String platform;// PLATFORM_* 之一
    public String image;
    public String ip;
    public String sid;
    public String productId;
    public String manageProductId;
    /**
     * Stays 0 unless assigned, since a long field starts at zero.
     */
    public long timestamp;//app返回的数据
}
