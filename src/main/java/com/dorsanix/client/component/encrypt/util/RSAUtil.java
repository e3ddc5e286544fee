/*
 * Encrypts UTF-8 text with an RSA public key supplied as Base64 of an X.509-encoded key. The
 * plaintext is split into chunks small enough for one padded RSA block each, every chunk is
 * encrypted on its own, and the ciphertexts are joined and returned as single-line Base64. Any
 * failure is rethrown as IllegalStateException.
 */
package com.dorsanix.client.component.encrypt.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding 公钥加密：公钥为 X.509 DER 的 Base64，明文按块加密后拼接并 Base64（不换行）
 */
public class RSAUtil {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private RSAUtil() {
    }

    public static String encrypt(String data, String publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 padding takes 11 bytes of each block, so the chunk size is the modulus
            // length in bytes minus 11. A 2048-bit key gives 256 - 11 = 245 bytes.
            int block = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
            byte[] plain = data.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // With 245-byte chunks, 600 bytes of plaintext split into 245, 245 and 110 bytes,
            // giving three 256-byte ciphertexts joined into 768 bytes. Empty data skips the loop
            // and yields an empty string.
            for (int i = 0; i < plain.length; i += block) {
                out.write(cipher.doFinal(plain, i, Math.min(block, plain.length - i)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encrypt failed: " + e.getMessage(), e);
        }
    }
}
