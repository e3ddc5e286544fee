/*
 * Static settings shared app-wide and reassignable at runtime: an app id (zero by default), the
 * error-log endpoint and the gateway base URL.
 */
package com.hospital.cloudbutler.httpservice;

public class UrlHelper {

    public static int sdkImAppId = 0;


    public static String SERVICE_LOG_URL = "https://operlog.vendor.example/log/sendAppErrorLog";



    public static String SERVICE_URL = "https://gateway.vendor.example";

}
