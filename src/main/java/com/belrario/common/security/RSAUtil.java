/*
 * Parses a Base64 X.509 public key string into an RSA key. Encrypts UTF-8 text with PKCS#1 padding
 * and returns single-line Base64. Builds random salt strings. The key from getPublicKeyFromString
 * is what encryptByKey takes. All methods are static, and the only shared state is one
 * SecureRandom.
 */
package com.belrario.common.security;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加密（服务端下发的公钥）与 Base64 编码
 */
public class RSAUtil {

    private static final String RSA = "RSA";
    /**
     * With PKCS#1 v1.5 padding, one doFinal can encrypt at most the key size in bytes minus 11.
     * For a 2048-bit key that is 245 bytes of UTF-8, and longer data makes doFinal throw.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * 62 characters (26 + 26 + 10). Each salt character is picked uniformly from them.
     */
    private static final String SALT_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 由 Base64 编码的 X.509 公钥字符串得到公钥
     */
    public static PublicKey getPublicKeyFromString(String publicKeyString) throws Exception {
        byte[] keyBytes = Base64.decode(publicKeyString, Base64.DEFAULT);
        return KeyFactory.getInstance(RSA).generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    /**
     * 用公钥加密（UTF-8），结果为 Base64 字符串
     */
    public static String encryptByKey(String data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] encrypted = cipher.doFinal(data.getBytes(Charset.forName("UTF-8")));
        return encodeByBase64(encrypted);
    }

    public static String encodeByBase64(byte[] data) {
        // NO_WRAP keeps the output on one line with no line breaks, so it can go into a request
        // parameter as it is.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 盐：prefix 后接 length 个随机字母或数字
     */
    public static String getSalt(String prefix, int length) {
        // A null prefix becomes empty. A length of 0 or less returns just the prefix. For example,
        // prefix "ab" with length 3 gives "ab" plus three random characters.
        StringBuilder sb = new StringBuilder(prefix == null ? "" : prefix);
        for (int i = 0; i < length; i++) {
            sb.append(SALT_CHARS.charAt(RANDOM.nextInt(SALT_CHARS.length())));
        }
        return sb.toString();
    }
}
