/*
 * Holds the product the user currently has open, as handed over by the H5 page, in a process-wide
 * singleton. From it the class derives the product type and the SpUtils keys under which tokens
 * and their save times are kept. The key is "portal-" plus the open product's id, or the plain
 * "token" key when no product is set. clearToken blanks the tokens and forgets the product, so
 * later lookups fall back to the generic key.
 */
package com.dorsanix.client.component.utils;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.bean.AppConfigDataBean;
import com.dorsanix.client.component.bean.PortalH5ToAppBean;

public class ProtalUtils {
    private PortalH5ToAppBean portalH5ToAppBean;

    private ProtalUtils() {
    }

    private static class InnerClass {
        static ProtalUtils INSTANCE = new ProtalUtils();
    }

    public static ProtalUtils getInstance() {
        return InnerClass.INSTANCE;
    }

    public void setCurrentProductDatas(PortalH5ToAppBean toAppBean) {
        this.portalH5ToAppBean = toAppBean;
    }

    public PortalH5ToAppBean getPortalH5ToAppBean() {
        return portalH5ToAppBean;
    }

    /**
     * 0.代表没有进入产品
     * 1.自营产品
     * 2.合作方的云服务产品
     * 3.合作方的本地产品
     *
     * @return
     */
    public int getProductType() {
        // The result is 0 when no product or args are set, or when productType is neither "1" nor
        // "2". For example, productType "2" with usingOnlineUrl 0 gives 3.
        int type = 0;
        if (portalH5ToAppBean != null && portalH5ToAppBean.getArgs() != null) {
            if ("1".equals(portalH5ToAppBean.getArgs().getProductType())) {
                type = 1;
            } else if ("2".equals(portalH5ToAppBean.getArgs().getProductType())) {
                if (portalH5ToAppBean.getArgs().getUsingOnlineUrl() == 1) {
                    type = 2;
                } else {
                    type = 3;
                }
            }
        }
        return type;
    }

    /**
     * 存储H5端传过来的四方的token
     *
     * @param token
     */
    public void saveTokenForKindsOfProducts(String token) {
        // Stores the token twice, under the product key and under the generic "token" key, and
        // records the time for both. For a product id 42, that writes "portal-42", "token",
        // "curTimeMillis" and "portal-42curTimeMillis".
        String key = TOKEN;
        if (portalH5ToAppBean != null && portalH5ToAppBean.getArgs() != null) {
            key = PORTAL + portalH5ToAppBean.getArgs().getId();
        }
        SpUtils.put(key, token);
        SpUtils.put(TOKEN, token);
        SpUtils.put(CUR_TIME_MILLIS, String.valueOf(System.currentTimeMillis()));
        SpUtils.put(key + CUR_TIME_MILLIS, String.valueOf(System.currentTimeMillis()));
    }

    public String getCurrentOpenProductsToken() {
        String key = TOKEN;
        if (portalH5ToAppBean != null && portalH5ToAppBean.getArgs() != null) {
            key = PORTAL + portalH5ToAppBean.getArgs().getId();
        }
        return (String) SpUtils.get(key, "");
    }

    public String getCurrentOpenProductsStartTime() {
        // With no product set, the key is empty and this reads plain "curTimeMillis", which every
        // token save refreshes.
        String key = "";
        if (portalH5ToAppBean != null && portalH5ToAppBean.getArgs() != null) {
            key = PORTAL + portalH5ToAppBean.getArgs().getId();
        }
        return (String) SpUtils.get(key + CUR_TIME_MILLIS, "");
    }

    public static final String PORTAL = "portal-";
    public static final String TOKEN = "token";
    public static final String CUR_TIME_MILLIS = "curTimeMillis";

    /**
     * 判断当然是否为portal(常规进入的protal后台)不是合作方
     *
     * @return
     */
    public boolean isPortalApp() {
        // True only when the configured process name is one of the two portal names; a missing
        // config gives false.
        boolean isPortal = false;
        AppConfigDataBean appConfigDataBean = DorsanixCloudApplication.getAppConfigDataBean();
        if (appConfigDataBean != null) {
            if ("com.dorsanix.portal".equals(appConfigDataBean.APP_PROCESS_NAME) ||
                    "com.dorsanix.portal.test".equals(appConfigDataBean.APP_PROCESS_NAME)) {
                isPortal = true;
            }
        }
        return isPortal;
    }

    /**
     * 清除用户登录的token
     */
    public void clearToken() {
        // Blanks the generic token first, then the product token when a product is set, and
        // finally drops the product so later key lookups use "token".
        SpUtils.put("token", "");
        String key = "token";
        if (portalH5ToAppBean != null && portalH5ToAppBean.getArgs() != null) {
            key = PORTAL + portalH5ToAppBean.getArgs().getId();
        }
        SpUtils.put(key, "");
        portalH5ToAppBean = null;
    }

    public String getAppsVersions(String apps) {
        // Unknown names fall back to V_1_0_1, and the two purchasing names share one version. A
        // null name throws NullPointerException at the string switch.
        String version = V_1_0_1;
        switch (apps) {
            case "云问诊":
                version = "v1.4.2";
                break;
            case "朗致云服":
                version = "v1.2.9";
                break;
            case "药发采(WEB)":
            case "药发采":
                version = "v1.9.8";
                break;
            case "朗致销客":
                version = "v1.2.4";
                break;
            case "第二药房s":
                version = "v1.0.9";
                break;
            case "云管家":
                version = "v1.0.5";
                break;
        }
        return version;
    }

    public static final String V_1_0_1 = "v1.0.1";
}
