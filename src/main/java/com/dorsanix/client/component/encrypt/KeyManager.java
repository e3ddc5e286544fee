/*
 * Holds the two keys used for gateway encryption: the server's RSA public key, kept in a field and
 * in SpUtils storage, and a client AES key. getAesKeyAndGen supplies a key, and saveAesSecretKey
 * makes sure an RSA key is present (from memory, storage or a blocking fetch) and uploads the AES
 * key with the appId. Only once the caller then calls saveAesKeyToSp does the stored key exist
 * that Http's interceptor reads to encrypt request bodies. clear drops both keys, so the next
 * exchange starts from a fresh RSA fetch.
 */
package com.dorsanix.client.component.encrypt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dorsanix.client.component.http.GatewayUtil;
import com.dorsanix.client.component.http.utils.KeyOkHttpUtil;
import com.dorsanix.client.component.utils.AppIdManager;
import com.dorsanix.client.component.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * 网关加密用的密钥：服务端 RSA 公钥（内存+本地缓存）与客户端生成、上传后保存的 AES 密钥
 */
public class KeyManager {
    private static final String TAG = "KeyManager";
    private static final String SP_RSA_PUBLIC_KEY = "rsaPublicKey";
    private static final String SP_AES_KEY = "aesSecretKey";
    private static final String AES_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int AES_KEY_LENGTH = 16;

    /**
     * Volatile so that double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile KeyManager instance;
    private final Context context;
    private String rsaPublicKey;

    private KeyManager(Context context) {
        this.context = context;
    }

    public static KeyManager getInstance(Context context) {
        if (instance == null) {
            synchronized (KeyManager.class) {
                if (instance == null) {
                    // Only the application context is kept, so the singleton does not hold on to
                    // an Activity passed by the first caller.
                    instance = new KeyManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The callback gets the raw reply; nothing is cached unless the caller passes that reply to
     * parseRsaAndCachedPublicKey.
     */
    public void fetchRsaPublicKeyAsync(KeyOkHttpUtil.HttpCallBack callBack) {
        KeyOkHttpUtil.queryRsaPublicKey(callBack);
    }

    /**
     * 解析公钥查询应答 {opFlag, serviceResult:{publicKey}} 并缓存
     */
    public boolean parseRsaAndCachedPublicKey(String data) {
        // Returns false when opFlag is false or missing, when serviceResult or publicKey is
        // missing or empty, or when the text is not valid JSON. In each of these cases the
        // previously cached key is left unchanged.
        try {
            JSONObject json = new JSONObject(data);
            JSONObject result = json.optJSONObject("serviceResult");
            String key = result != null ? result.optString("publicKey") : "";
            if (!json.optBoolean("opFlag") || TextUtils.isEmpty(key)) {
                return false;
            }
            rsaPublicKey = key;
            SpUtils.put(SP_RSA_PUBLIC_KEY, key);
            return true;
        } catch (JSONException e) {
            Log.e(TAG, "parseRsaAndCachedPublicKey error:" + e.getMessage());
            return false;
        }
    }

    /**
     * @param refresh true 时重新向服务端同步查询
     */
    public String getRsaPublicKey(boolean refresh) {
        // Without refresh, an empty field is first filled from storage, so a key cached by an
        // earlier run is used without a network call.
        if (!refresh && TextUtils.isEmpty(rsaPublicKey)) {
            rsaPublicKey = (String) SpUtils.get(SP_RSA_PUBLIC_KEY, "");
        }
        // Fetches when refresh is requested or nothing was cached. The call returns the reply
        // body, so it blocks the calling thread until the reply arrives.
        if (refresh || TextUtils.isEmpty(rsaPublicKey)) {
            String data = KeyOkHttpUtil.queryRsaPublicKey();
            if (data != null) {
                parseRsaAndCachedPublicKey(data);
            }
        }
        // May still be null or empty if storage was empty and the fetch or its parsing failed;
        // callers check this, as saveAesSecretKey does.
        return rsaPublicKey;
    }

    /**
     * 已保存的 AES 密钥，没有则生成一个新的（上传成功后再 saveAesKeyToSp）
     */
    public String getAesKeyAndGen() {
        // A stored key is returned first. A newly generated one is not stored here, so two calls
        // before saveAesKeyToSp give different keys. The caller must keep the returned value and
        // pass that same string to saveAesSecretKey and saveAesKeyToSp.
        String key = getAesKeyFromSp();
        if (!TextUtils.isEmpty(key)) {
            return key;
        }
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder(AES_KEY_LENGTH);
        // Draws 16 characters from the 62-character alphabet. Each is one UTF-8 byte, so the
        // string becomes a 16-byte key when AESUtil uses it.
        for (int i = 0; i < AES_KEY_LENGTH; i++) {
            builder.append(AES_CHARS.charAt(random.nextInt(AES_CHARS.length())));
        }
        return builder.toString();
    }

    /**
     * 把 AES 密钥（连同 appId）用 RSA 公钥加密后同步上传，成功返回 true
     */
    public boolean saveAesSecretKey(boolean refreshRsaKey, String aesKey) {
        // refreshRsaKey forces a new public-key fetch; without any RSA key nothing is sent and the
        // result is false.
        if (TextUtils.isEmpty(getRsaPublicKey(refreshRsaKey))) {
            return false;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("appId", AppIdManager.getInstance().getAppId());
            params.put("aesKey", aesKey);
            // The appId and AES key are wrapped by GatewayUtil with the RSA secret type, so this
            // body goes out under the public key rather than the AES key.
            String body = GatewayUtil.getParamJSONObject(context, params, GatewayUtil.SECRET_TYPE_RSA).toString();
            String response = KeyOkHttpUtil.saveAesSecretKey(body);
            // True only for a non-null reply whose opFlag is true. Any exception, including a
            // malformed reply, is logged and reported as false. The AES key is not stored here.
            return response != null && new JSONObject(response).optBoolean("opFlag");
        } catch (Exception e) {
            Log.e(TAG, "saveAesSecretKey error:" + e.getMessage());
            return false;
        }
    }

    public String getAesKeyFromSp() {
        return (String) SpUtils.get(SP_AES_KEY, "");
    }

    public void saveAesKeyToSp(String aesKey) {
        SpUtils.put(SP_AES_KEY, aesKey);
    }

    public void clearAesKey() {
        SpUtils.remove(SP_AES_KEY);
    }

    /**
     * After this, getRsaPublicKey finds nothing in memory or storage and goes to the network, and
     * the interceptor stops encrypting until a new AES key is saved.
     */
    public void clear() {
        rsaPublicKey = null;
        SpUtils.remove(SP_RSA_PUBLIC_KEY);
        clearAesKey();
    }
}
