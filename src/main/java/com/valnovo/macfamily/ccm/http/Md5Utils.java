/*
 * Two string helpers: one turns null into an empty string, and one computes an MD5 digest as
 * lowercase hex, either the full 32 characters or 16.
 */
package com.valnovo.macfamily.ccm.http;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String nullToEmpty(Object object) {
        if (object == null) {
            return "";
        }
        return object.toString();
    }

    //计算MD5摘要，bit为16时返回16位结果
    public static String md5(String plainText, int bit) {
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算md5函数
            md.update(plainText.getBytes());
            //一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方）
            byte[] bytes = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // Java bytes are signed, so adding 256 turns -1 into 255. Values below 16 get a
                // leading "0" so that each byte gives two characters; for example, 10 becomes
                // "0a".
                int a = bytes[i];
                if (a<0) {
                    a += 256;
                }
                if (a<16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(a));
            }
            // A bit value of 16 keeps characters 8 to 23, the middle 16 hex digits. Any other
            // value returns all 32.
            if(bit == 16) {
                sb = new StringBuffer(sb.toString().substring(8,24));
            }
            String md5 = sb.toString();

            return md5;
        } catch (NoSuchAlgorithmException e) {
            // MD5 unavailable is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
