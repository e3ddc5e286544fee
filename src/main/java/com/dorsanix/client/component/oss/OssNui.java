/*
 * Fetches a speech-recognition access token from the gateway and builds the JSON strings the
 * recognizer is initialised and started with. getToken posts to NLS_TOKEN_PATH with the stored
 * login token. On success it stores the returned token, its issue time under a key equal to the
 * token itself, and the app key in shared preferences. genInitParams reads those same two entries
 * back, so it must run after a successful getToken, or it sends empty strings. The class is one
 * eagerly created instance with no mutable fields.
 */
package com.dorsanix.client.component.oss;

import android.text.TextUtils;
import android.util.Log;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.http.utils.OkHttpUtil;
import com.dorsanix.client.component.utils.SharedPreferencesUtil;
import com.dorsanix.client.component.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音识别（NUI）的访问令牌与初始化、识别参数。
 * 令牌由网关签发，保存在 "ossToken"，签发时间保存在以令牌为键的项里
 */
public class OssNui {
    private static final String TAG = "OssNui";
    public static final String SP_OSS_TOKEN = "ossToken";
    public static final String SP_OSS_APP_KEY = "ossAppKey";
    public static final String NLS_TOKEN_PATH = "/appClient/App/QueryNlsToken";
    /** 云端识别 */
    private static final String SERVICE_MODE_FULL_CLOUD = "1";
    /** 一句话识别 */
    private static final int SERVICE_TYPE_ASR = 0;

    private static final OssNui INSTANCE = new OssNui();

    public interface HttpCallBack {
        void onSuccess(String data);

        void onFailure();
    }

    private OssNui() {
    }

    public static OssNui getInstance() {
        return INSTANCE;
    }

    /**
     * 向网关申请令牌 {serviceResult:{token, appKey}}，成功时保存并回调 onSuccess(token)
     */
    public void getToken(HttpCallBack callBack) {
        // The login token saved under OkHttpUtil.TOKEN authenticates this call; an empty string is
        // sent when none is saved.
        String token = (String) SpUtils.get(OkHttpUtil.TOKEN, "");
        OkHttpUtil.getInstance().post(OkHttpUtil.serviceUrl(NLS_TOKEN_PATH), "{}", token, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                JSONObject result;
                try {
                    // A body that is not JSON, or that has no serviceResult object, leaves result
                    // null and ends in onFailure below instead of throwing.
                    result = new JSONObject(response).optJSONObject("serviceResult");
                } catch (JSONException e) {
                    result = null;
                }
                String nlsToken = result == null ? "" : result.optString("token");
                if (TextUtils.isEmpty(nlsToken)) {
                    callBack.onFailure();
                    return;
                }
                SharedPreferencesUtil.saveStringData(SP_OSS_TOKEN, nlsToken);
                // The issue time is keyed by the token value, so each new token gets its own
                // entry, and reading a token's age needs the current token as the key.
                SharedPreferencesUtil.saveLongData(nlsToken, System.currentTimeMillis());
                SharedPreferencesUtil.saveStringData(SP_OSS_APP_KEY, result.optString("appKey"));
                callBack.onSuccess(nlsToken);
            }

            @Override
            public void onFailure() {
                callBack.onFailure();
            }
        });
    }

    /**
     * Reads the stored app key and token and the device SN from app config; if a put fails, the
     * error is logged and the partly filled object is still returned.
     */
    public String genInitParams(String modelPath, String workSpace) {
        JSONObject params = new JSONObject();
        try {
            params.put("app_key", SharedPreferencesUtil.getStringData(SP_OSS_APP_KEY, ""));
            params.put("token", SharedPreferencesUtil.getStringData(SP_OSS_TOKEN, ""));
            params.put("device_id", DorsanixCloudApplication.getAppConfigDataBean().SN);
            params.put("model_path", modelPath);
            params.put("workspace", workSpace);
            params.put("service_mode", SERVICE_MODE_FULL_CLOUD);
        } catch (JSONException e) {
            Log.e(TAG, "genInitParams error:" + e.getMessage());
        }
        return params.toString();
    }

    /**
     * Intermediate results and punctuation are switched on, the sample rate comes from app config,
     * and service type 0 is one-sentence recognition.
     */
    public String genParams() {
        JSONObject params = new JSONObject();
        try {
            JSONObject nlsConfig = new JSONObject();
            nlsConfig.put("enable_intermediate_result", true);
            nlsConfig.put("enable_punctuation_prediction", true);
            nlsConfig.put("sample_rate", DorsanixCloudApplication.getAppConfigDataBean().SAMPLE_RATE);
            params.put("nls_config", nlsConfig);
            params.put("service_type", SERVICE_TYPE_ASR);
        } catch (JSONException e) {
            Log.e(TAG, "genParams error:" + e.getMessage());
        }
        return params.toString();
    }

    /**
     * Always an empty JSON object, "{}".
     */
    public String genDialogParams() {
        return new JSONObject().toString();
    }
}
