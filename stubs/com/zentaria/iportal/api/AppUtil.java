// Stand-in for the request encryption of the iPortal scan SDK (com.zentaria.iportal.api.AppUtil),
// which no registry serves. The SDK's keys live in its native library, which is not here: this one
// encrypts with AES under a key made from the key number or text (the first 16 bytes of its
// SHA-256), Base64 text out, so that the backend stand-in's tests can read and answer it.
package com.zentaria.iportal.api;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AppUtil {

    /** The key of replies and scanned codes. */
    private static final int RESPONSE_KEY = 5;

    public static String getStrByAES(String text, int key) {
        return getStrByAES(text, String.valueOf(key));
    }

    public static String getStrByAES(String text, String key) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Names the key the request was encrypted with. */
    public static String getOByAES(int key) {
        return String.valueOf(key);
    }

    public static String getOByAES(String key) {
        return key;
    }

    /** The decrypted text of a reply, or null when it is not one. */
    public static String getDecodePostResponseStr(String response) {
        try {
            return decode(response, String.valueOf(RESPONSE_KEY));
        } catch (RuntimeException | GeneralSecurityException e) {
            return null;
        }
    }

    /** The decrypted content of a scanned code; throws when it is not one. */
    public static String getDecodeStrForiPortal(String code, int key) throws GeneralSecurityException {
        return decode(code, String.valueOf(key));
    }

    public static String enCodeBase64BitmapByJPEG(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** A colour such as "#FF0000", or the default when it is empty or not a colour. */
    public static int getTextColor(String color, int defaultColor) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return defaultColor;
        }
    }

    private static String decode(String text, String key) throws GeneralSecurityException {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        byte[] bytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(bytes, "AES"));
        return cipher;
    }
}
