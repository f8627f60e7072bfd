/*
 * Keeps SMS code records in the default shared preferences under keys built from the phone number;
 * saveCode writes a value that getCode splits again, and countRecentRequests reads a separate list
 * of timestamps.
 */
package com.valnovo.macfamily.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 已发送的短信验证码（服务端返回的 MD5）及发送时间，以及各号码的请求记录
 */
public class SmsCodeStore {

    private static final long TWELVE_HOURS = 12L * 60 * 60 * 1000;

    public static void saveCode(Context context, String phone, String code) {
        // Joins code and time as code + "-" + millis; getCode splits at the last "-", so a code
        // that itself holds "-" still splits correctly.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("MOB_CODE_".concat(phone), code + "-" + System.currentTimeMillis()).commit();
    }

    /**
     * {验证码, 发送时间毫秒}，没有时为 null
     */
    public static String[] getCode(Context context, String phone) {
        String saved = PreferenceManager.getDefaultSharedPreferences(context).getString("MOB_CODE_".concat(phone), null);
        if (saved == null)
            return null;
        int index = saved.lastIndexOf('-');
        if (index < 0)
            return null;
        return new String[]{saved.substring(0, index), saved.substring(index + 1)};
    }

    /**
     * 12 小时内的请求次数（记录为以 "-" 连接的毫秒时间）
     */
    public static int countRecentRequests(Context context, String phone) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String saved = preferences.getString("MOB_COUNT_".concat(phone), "");
        long now = System.currentTimeMillis();
        int count = 0;
        for (String time : saved.split("-")) {
            // Pieces that are not all digits, such as the single empty piece from an empty record,
            // are skipped; a time exactly twelve hours old no longer counts.
            if (time.matches("\\d+") && now - Long.parseLong(time) < TWELVE_HOURS)
                count++;
        }
        return count;
    }
}
