/*
 * Wraps a business JSON payload in a gateway request envelope. Both builders add a random sid, the
 * current time in milliseconds and the stored service IP, then place the payload under "demand",
 * encrypted according to secretType. The JSONObject variant defaults to RSA and also records
 * secretType in the envelope. The String variant defaults to AES, replaces empty input with "{}"
 * and serializes its map with Gson. Encryption keys are fetched from KeyManager on every call,
 * using the given Context.
 */
package com.dorsanix.client.component.http;

import android.content.Context;
import android.text.TextUtils;

import com.dorsanix.client.component.encrypt.KeyManager;
import com.dorsanix.client.component.encrypt.util.AESUtil;
import com.dorsanix.client.component.encrypt.util.RSAUtil;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GatewayUtil {
    /**
     * serviceIp key值
     */
    public static final String SERVICE_IP = "serviceIp";
    /**
     * ip key值
     */
    public static final String IP = "ip";
    /**
     * sid key值
     */
    public static final String SID = "sid";

    /**
     * demand key值
     */
    public static final String DEMAND = "demand";

    /**
     * timestamp key值
     */
    public static final String TIMESTAMP = "timestamp";
    /**
     * android value值
     */
    public static final String ANDROID = "android";

    /**
     * These are the selectors encryptData understands; any other value sends the payload
     * unencrypted.
     */
    public static final int SECRET_TYPE_RSA = 1;
    public static final int SECRET_TYPE_AES = 2;

    /**
     * Removed from the UUID: a 36-character UUID loses its four dashes and becomes 32 characters,
     * so sid is "android" followed by 32 characters.
     */
    public static final String TARGET = "-";

    private GatewayUtil() {
        // Throwing here means even a reflective call cannot create an instance, so the class is
        // used only through its static methods.
        throw new IllegalStateException("Utility class");
    }

    /**
     * 默认使用rsa加密
     *
     * @param paramJson 业务参数
     * @return JSONObject
     */
    public static JSONObject getParamJSONObject(Context context, JSONObject paramJson) {
        return getParamJSONObject(context, paramJson, SECRET_TYPE_RSA);
    }

    /**
     * 组装参数
     *
     * @param paramJson  参数
     * @param secretType 参数加密类型
     * @return JSONObject
     */
    public static JSONObject getParamJSONObject(Context context, JSONObject paramJson, int secretType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(SID, ANDROID + UUID.randomUUID().toString().replace(TARGET, ""));
            jsonObject.put(TIMESTAMP, System.currentTimeMillis());
            jsonObject.put(IP, SpUtils.get(SERVICE_IP, ""));
            // Only this variant tells the gateway which cipher was used, because getParam does not
            // include secretType.
            jsonObject.put("secretType", secretType);
            jsonObject.put(DEMAND, encryptData(context, paramJson.toString(), secretType));
        } catch (JSONException e) {
            // On a JSONException the error is only printed and the partly filled object is still
            // returned, so later keys may be absent.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 组装参数
     *
     * @param paramJson  业务参数
     * @param secretType 参数加密类型
     * @return String
     */
    public static String getParam(Context context, String paramJson, int secretType) {
        Map<String, Object> params = new HashMap<>();
        params.put(SID, ANDROID + UUID.randomUUID().toString().replace(TARGET, ""));
        params.put(TIMESTAMP, System.currentTimeMillis());
        params.put(IP, SpUtils.get(SERVICE_IP, ""));
        // Null or empty input becomes "{}", so demand always wraps a JSON object. The JSONObject
        // variant calls paramJson.toString() directly instead.
        params.put(DEMAND, encryptData(context, TextUtils.isEmpty(paramJson) ? "{}" : paramJson, secretType));
        // HashMap keeps no key order, so the order of fields in the resulting JSON string is not
        // fixed.
        return GsonUtils.getInstance().getGson().toJson(params);
    }

    /**
     * 默认使用aes加密
     */
    public static String getParam(Context context, String paramJson) {
        return getParam(context, paramJson, SECRET_TYPE_AES);
    }


    private static String encryptData(Context context,String paramJson, int secretType){
        if (secretType == SECRET_TYPE_RSA) {
            return encryptDataWithRsa(context,paramJson);
        } else if (secretType == SECRET_TYPE_AES) {
            return encryptDataWithAes(context,paramJson);
        } else {
            return paramJson;
        }
    }

    private static String encryptDataWithRsa(Context context,String paramJson) {
        // Encrypts with the RSA public key that KeyManager supplies for this Context.
        return RSAUtil.encrypt(paramJson, KeyManager.getInstance(context).getRsaPublicKey(false));
    }

    private static String encryptDataWithAes(Context context,String paramJson) {
        // Encrypts with the AES key that KeyManager reads from shared preferences.
        return AESUtil.encrypt(paramJson, KeyManager.getInstance(context).getAesKeyFromSp());
    }
}
