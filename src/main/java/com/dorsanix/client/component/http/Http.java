/*
 * Builds the single gateway client: a copy of the shared OkHttp client with an interceptor and a
 * network event listener, behind Retrofit with Gson and RxJava adapters. The interceptor adds the
 * appId header. When encryption is on and an AES key is stored, it also replaces JSON bodies with
 * the GatewayUtil envelope, but skips bodies that are already envelopes or marked secretType 0.
 * The static helpers for log upload and workerId allocation use the plain shared client, so their
 * requests get neither the header nor encryption.
 */
package com.dorsanix.client.component.http;

import android.content.Context;
import android.text.TextUtils;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.bean.AppConfigDataBean;
import com.dorsanix.client.component.bean.AppLog;
import com.dorsanix.client.component.databases.bean.JSProtocolExecuteResultEntity;
import com.dorsanix.client.component.encrypt.KeyManager;
import com.dorsanix.client.component.http.utils.OkHttpUtil;
import com.dorsanix.client.component.utils.AppIdManager;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.LogUtil;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网关请求：Retrofit 客户端（基址为配置的 SERVICE_URL），请求头带 appId，
 * 开启加密时业务 json 用 AES 包成网关信封；另有日志上报与 workerId 分配
 */
public class Http {
    public static final String APP_ID = "appId";
    public static final String H5_PROTOCOL_LOG = "sendH5ProtocolLog";

    private static volatile Http instance;
    private final Retrofit retrofit;
    private final OkHttpClient client;

    /**
     * Built from the shared client's builder, so its settings carry over while the interceptor and
     * listener apply only to Retrofit calls made through this instance.
     */
    private Http() {
        client = OkHttpUtil.getInstance().getClient().newBuilder()
                .addInterceptor(Http::intercept)
                .eventListenerFactory(call -> new NetworkEventListener())
                .build();
        // Retrofit requires a base URL ending in "/", so a base ending in /gw becomes /gw/. The
        // app config must be loaded before the first getInstance call.
        String baseUrl = DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GsonUtils.getInstance().getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static Http getInstance() {
        if (instance == null) {
            synchronized (Http.class) {
                if (instance == null) {
                    instance = new Http();
                }
            }
        }
        return instance;
    }

    public <T> T getApiService(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * The body is copied into a buffer to read it as UTF-8. When no AES key is stored yet, the
     * body goes out unchanged, which lets the key-exchange request itself be sent before any key
     * exists.
     */
    private static Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String appId = AppIdManager.getInstance().getAppId();
        if (!TextUtils.isEmpty(appId)) {
            builder.header(APP_ID, appId);
        }
        RequestBody body = request.body();
        if (DorsanixCloudApplication.getAppConfigDataBean().isRequestNeedEncrypt && body != null) {
            Context context = DorsanixCloudApplication.getApplicationsContext();
            String aesKey = KeyManager.getInstance(context).getAesKeyFromSp();
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            String json = buffer.readUtf8();
            if (!TextUtils.isEmpty(aesKey) && needEncrypt(json)) {
                // The HTTP method is kept, and the envelope from GatewayUtil.getParam is sent as
                // JSON in place of the original body.
                builder.method(request.method(), RequestBody.create(GatewayUtil.getParam(context, json), OkHttpUtil.JSON));
            }
        }
        return chain.proceed(builder.build());
    }

    /**
     * 已经是网关信封、或业务参数声明 secretType 为 0（密钥交换之前的请求）的不加密
     */
    private static boolean needEncrypt(String json) {
        // A JSON array is always encrypted. Text that is neither an array nor an object is never
        // encrypted. An object already holding the DEMAND field is left alone, and so is one with
        // secretType 0. A missing secretType reads as -1, so {"a":1} is encrypted while
        // {"secretType":0} is not. Unparsable text is sent unchanged.
        String text = json.trim();
        if (text.startsWith("[")) {
            return true;
        }
        if (!text.startsWith("{")) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(text);
            return !object.has(GatewayUtil.DEMAND) && object.optInt("secretType", -1) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 上报一条日志（isSendLog 打开时）
     */
    public static void sendLog(String eventName, String params, String error, String level) {
        // The local log line is written on every call, even when upload is off or config is
        // missing.
        LogUtil.log(eventName, params + " " + error);
        AppConfigDataBean config = DorsanixCloudApplication.getAppConfigDataBean();
        if (config == null || !config.isSendLog) {
            return;
        }
        // The device info from OkHttpUtil is filled with the event fields and posted to
        // SERVICE_LOG_URL.
        AppLog appLog = OkHttpUtil.getInstance().getPhoneInfo(DorsanixCloudApplication.getApplicationsContext());
        appLog.setEventName(eventName);
        appLog.setReqParam(params);
        appLog.setErrMsg(error);
        appLog.setErrLevel(level);
        OkHttpUtil.getInstance().sendPostRequest(config.SERVICE_LOG_URL, appLog);
    }

    /**
     * 上报一条 H5 协议执行记录，日志服务与 SERVICE_LOG_URL 同目录
     */
    public static void sendLog(JSProtocolExecuteResultEntity entity, Callback callback) {
        String logUrl = DorsanixCloudApplication.getAppConfigDataBean().SERVICE_LOG_URL;
        if (TextUtils.isEmpty(logUrl)) {
            // With no log URL, the failure is reported at once on the caller's thread with a null
            // Call.
            callback.onFailure(null, new IOException("SERVICE_LOG_URL is empty"));
            return;
        }
        // Keeps everything up to and including the last "/" of the log URL, so a URL ending in
        // /svc/report becomes /svc/sendH5ProtocolLog.
        String url = logUrl.substring(0, logUrl.lastIndexOf('/') + 1) + H5_PROTOCOL_LOG;
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(GsonUtils.getInstance().toJson(entity), OkHttpUtil.JSON)).build();
        // Uses the base shared client, so this request carries no appId header and is not
        // encrypted.
        OkHttpUtil.getInstance().getClient().newCall(request).enqueue(callback);
    }

    /**
     * 分配 workerId（生成 appId 用），回调在工作线程
     */
    public static void postForWorkerId(String url, JSONObject json, OkHttpUtil.HttpCallBack callBack) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(json.toString(), OkHttpUtil.JSON)).build();
        // Also goes through the base client, and the callback runs on the OkHttp worker thread.
        OkHttpUtil.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is closed after its body is read once. A non-2xx status or a
                // missing body is reported through onFailure with no details.
                try (Response r = response) {
                    if (r.isSuccessful() && r.body() != null) {
                        callBack.onSuccess(r.body().string());
                    } else {
                        callBack.onFailure();
                    }
                }
            }
        });
    }
}
