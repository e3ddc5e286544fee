/*
 * Static holder for the gateway, error-log and worker-id assignment endpoint addresses plus an IM
 * app id.
 */
package com.dorsanix.cloudbutler.httpservice;

public class UrlHelper {
    private UrlHelper(){
    }

    /**
     * These URL fields are not final, so other code can reassign them at runtime.
     */
    public static String SERVICE_URL = "https://cloud-steward-gateway.example";
    public static String SERVICE_LOG_URL = "https://operlog.example/log/sendAppErrorLog";

    public static String SERVICE_ASSIGN_WORKER_ID_URL = "https://oxygen-therapy-gateway.example/lid/lid/assignWorkerId";
    public static final int SDK_IM_APP_ID = 0;
}
