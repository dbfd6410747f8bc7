/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.belrario.common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * 32 位小写 MD5（UTF-8）
     */
    public static String encode32(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null str throws NullPointerException here.
            byte[] bytes = digest.digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking turns a negative byte such as -1 into 255, printed "ff". %02x pads small
                // values, so 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch signals a broken runtime.
            throw new IllegalStateException(e);
        }
    }
}
