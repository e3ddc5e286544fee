/*
 * Sends the gateway key-exchange requests: it fetches the RSA public key, either asynchronously
 * through a callback or synchronously, and it uploads the AES key synchronously. Every call goes
 * through the shared OkHttpUtil client, with the path appended to the configured service URL.
 */
package com.dorsanix.client.component.http.utils;

/**
 * 密钥交换用的请求（不经过加密拦截器）：查询 RSA 公钥、上传 AES 密钥
 */
public class KeyOkHttpUtil {
    public static final String QUERY_RSA_PUBLIC_KEY = "/gateway/secret/QueryRsaPublicKey";
    public static final String SAVE_AES_SECRET_KEY = "/gateway/secret/SaveAesSecretKey";

    /**
     * Callback for the asynchronous public-key query. onSuccess gets the raw response body only
     * when the HTTP status is successful; any other outcome calls onFailure.
     */
    public interface HttpCallBack {
        void onSuccess(String data);

        void onFailure();
    }

    private KeyOkHttpUtil() {
    }

    public static void queryRsaPublicKey(HttpCallBack callBack) {
        // Passing a null token means no token header is added. The body is an empty JSON object,
        // and the caller's callback is adapted to OkHttpUtil's own interface.
        OkHttpUtil.getInstance().post(OkHttpUtil.serviceUrl(QUERY_RSA_PUBLIC_KEY), "{}", null, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFailure() {
                callBack.onFailure();
            }
        });
    }

    /**
     * 同步查询 RSA 公钥，失败返回 null
     */
    public static String queryRsaPublicKey() {
        return OkHttpUtil.getInstance().postSync(OkHttpUtil.serviceUrl(QUERY_RSA_PUBLIC_KEY), "{}");
    }

    /**
     * 同步上传（RSA 加密后的）AES 密钥，失败返回 null
     */
    public static String saveAesSecretKey(String body) {
        return OkHttpUtil.getInstance().postSync(OkHttpUtil.serviceUrl(SAVE_AES_SECRET_KEY), body);
    }
}
