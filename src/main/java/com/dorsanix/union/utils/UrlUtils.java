/*
 * Builds the web page URLs for the user agreement, the privacy policy and a help page, appending a
 * time query parameter holding the current epoch milliseconds so each call returns a different
 * URL.
 */
package com.dorsanix.union.utils;

/**
 * H5链接工具类
 */
public class UrlUtils {

    private static final String TIME = "?time=";


    private UrlUtils() {
    }

    /**
     * 获取用户协议的URL
     */
    public static String getUserAgreement() {
        return "https://agreement.example/html/yinsi/yfcAgreement/yonghuJX.html" + TIME + System.currentTimeMillis();
    }

    /**
     * 获取隐私协议的URL
     */
    public static String getPrivacyPolicy() {
        return "https://agreement.example/html/yinsi/yfcAgreement/yinsiJX.html" + TIME + System.currentTimeMillis();
    }

    /**
     * 获取逆向时光胶囊的帮助文档的URL
     */
    public static  String getReverseTimeCapsuleHelp(){

        return "https://help.example/#/app/nschelp?time="+ System.currentTimeMillis();
    }
}
