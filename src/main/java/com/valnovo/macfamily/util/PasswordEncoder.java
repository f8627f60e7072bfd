/*
 * Hashes the UTF-8 bytes of a text with MD5 and renders all 16 digest bytes as 32 lowercase hex
 * digits.
 */
package com.valnovo.macfamily.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（小写十六进制）
 */
public class PasswordEncoder {

    /**
     * length 为 32 时返回完整摘要，为 16 时返回中间 16 位
     */
    public static String encode(String text, int length) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns each byte into 0 to 255, and %02x pads it to two digits, so 10
                // becomes "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            String hex = builder.toString();
            // Any length other than 16 returns the full 32 digits.
            return length == 16 ? hex.substring(8, 24) : hex;
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
