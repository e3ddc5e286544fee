/*
 * Wraps one shared OkHttpClient for requests that bypass the Retrofit stack: error log upload,
 * public IP lookup, accelerated link query, device serial report and upload signing. Every request
 * is a JSON POST, and most URLs are built by serviceUrl from the configured base. Most calls go
 * through the asynchronous post, whose callback may be null, while getNetIp and postSync block the
 * calling thread. The token saved in SpUtils under "token" is sent as a "token" header only when
 * it is non-empty.
 */
package com.dorsanix.client.component.http.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.bean.AppLog;
import com.dorsanix.client.component.http.GatewayUtil;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.HeaderUtils;
import com.dorsanix.client.component.utils.SpUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 不走 Retrofit 的零散请求：错误日志上报、公网 ip、加速链接、上传签名等
 */
public class OkHttpUtil {
    private static final String TAG = "OkHttpUtil";
    /**
     * Media type for every request body here, so each body is sent as UTF-8 JSON.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Used both as the SpUtils key for the saved token and as the request header name.
     */
    public static final String TOKEN = "token";

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile OkHttpUtil instance;
    private final OkHttpClient client;

    public interface HttpCallBack {
        void onSuccess(String response);

        void onFailure();
    }

    /**
     * Connect times out after 15 seconds, read and write after 30 seconds each. A stalled call
     * fails with an IOException, which reaches onFailure or the catch blocks below.
     */
    private OkHttpUtil() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpUtil getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two racing threads from each building a client.
        if (instance == null) {
            synchronized (OkHttpUtil.class) {
                if (instance == null) {
                    instance = new OkHttpUtil();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * 日志的公共信息：当前 token 与设备、系统、应用版本（AppLog 无单独字段，记在 remark）
     */
    public AppLog getPhoneInfo(Context context) {
        AppLog appLog = new AppLog();
        // Falls back to an empty string when no token is saved.
        appLog.setToken((String) SpUtils.get(TOKEN, ""));
        // Remark shape: "<maker> <model>;android <release>;app <version>;sn <sn>", with the SN
        // read from the app config bean.
        appLog.setRemark(Build.MANUFACTURER + " " + HeaderUtils.getModel() + ";android " + Build.VERSION.RELEASE
                + ";app " + HeaderUtils.getAppVersion() + ";sn " + DorsanixCloudApplication.getAppConfigDataBean().SN);
        return appLog;
    }

    public void sendPostRequest(String url, AppLog appLog) {
        // An empty URL or a null log is dropped silently. The post is fire-and-forget, with no
        // token header and no callback, so a failure only shows in Logcat.
        if (TextUtils.isEmpty(url) || appLog == null) {
            return;
        }
        post(url, GsonUtils.getInstance().toJson(appLog), null, null);
    }

    /**
     * 取本机公网 ip 存入 serviceIp（网关参数 ip 使用），在子线程同步调用
     */
    public void getNetIp() {
        // Sent without a token header. execute() blocks until the reply or a timeout.
        Request request = new Request.Builder().url(serviceUrl("/appClient/App/GetNetIp"))
                .post(RequestBody.create("{}", JSON)).build();
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                // Reads serviceResult.ip. A missing object or an empty ip leaves the saved value
                // unchanged, and any exception, including malformed JSON, is only logged.
                JSONObject result = new JSONObject(response.body().string()).optJSONObject("serviceResult");
                String ip = result != null ? result.optString("ip") : "";
                if (!TextUtils.isEmpty(ip)) {
                    SpUtils.put(GatewayUtil.SERVICE_IP, ip);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getNetIp error:" + e.getMessage());
        }
    }

    public void getAcceleratedLink(String token) {
        // No callback, so the reply is discarded; the token header is added only for a non-empty
        // token.
        post(serviceUrl("/appClient/App/QueryAcceleratedLink"), "{}", token, null);
    }

    public void reportSunMiSn(String sn) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        // The token comes from the saved preference; an empty one means no header.
        post(serviceUrl("/appClient/App/ReportSunMiSn"), GsonUtils.getInstance().toJson(params),
                (String) SpUtils.get(TOKEN, ""), null);
    }

    /**
     * 获取 oss 表单上传签名，原样返回网关应答
     */
    public void getSign(String bucketName, String basePath, String fileName, String manageProductId, String productId, HttpCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("bucketName", bucketName);
        params.put("basePath", basePath);
        params.put("fileName", fileName);
        params.put("manageProductId", manageProductId);
        params.put("productId", productId);
        // The body is a HashMap serialized by Gson, so key order in the JSON is not fixed.
        post(serviceUrl("/appClient/App/GetOssSign"), GsonUtils.getInstance().toJson(params),
                (String) SpUtils.get(TOKEN, ""), callBack);
    }

    /**
     * 异步 POST json，回调在 OkHttp 的工作线程
     */
    public void post(String url, String json, String token, HttpCallBack callBack) {
        // Each request gets the token header only when a non-empty token is given.
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(json, JSON));
        if (!TextUtils.isEmpty(token)) {
            builder.header(TOKEN, token);
        }
        // enqueue runs the call on OkHttp's dispatcher, so this method returns at once.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "post " + url + " failed:" + e.getMessage());
                if (callBack != null) {
                    callBack.onFailure();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully and the response closed before any callback runs, so
                // callbacks never touch the stream. A non-2xx status still reads the body but
                // calls onFailure without passing it on.
                String body = response.body() != null ? response.body().string() : "";
                response.close();
                if (callBack == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    callBack.onSuccess(body);
                } else {
                    callBack.onFailure();
                }
            }
        });
    }

    /**
     * 同步 POST json，失败返回 null
     */
    String postSync(String url, String json) {
        // Package-private, so only same-package callers such as KeyOkHttpUtil can use it. No token
        // header is sent.
        Request request = new Request.Builder().url(url).post(RequestBody.create(json, JSON)).build();
        try (Response response = client.newCall(request).execute()) {
            // A non-2xx status returns null just as an IOException does, so callers cannot tell
            // the two apart. try-with-resources closes the response either way.
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (IOException e) {
            Log.e(TAG, "postSync " + url + " failed:" + e.getMessage());
            return null;
        }
    }

    public static String serviceUrl(String path) {
        // Joins base and path with no separator added. The config bean is read on every call.
        return DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL + path;
    }
}
