/*
 * Encrypts UTF-8 text with the AES transformation below, using the key string's own UTF-8 bytes as
 * the key and returning single-line Base64. Any failure is rethrown as IllegalStateException.
 */
package com.dorsanix.client.component.encrypt.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding，密钥为 16 位字符串（UTF-8 字节），密文 Base64（不换行）
 */
public class AESUtil {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private AESUtil() {
    }

    public static String encrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The key bytes are used directly, so they must number 16, 24 or 32. A 16-character
            // ASCII key gives 16 bytes (AES-128); a 15-character key fails init and surfaces as
            // IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES encrypt failed: " + e.getMessage(), e);
        }
    }
}
