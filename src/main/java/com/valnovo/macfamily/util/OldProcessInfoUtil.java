/*
 * Appends a process id to a comma-separated list in multi-process shared preferences; commit
 * writes synchronously, so the record is stored before the call returns.
 */
package com.valnovo.macfamily.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录本次启动的进程号，下次启动时由 CrashApplication 结束它们
 */
public class OldProcessInfoUtil {

    public static void recordProcess(Context context, String pid) {
        SharedPreferences preferences = context.getSharedPreferences("OldProcessInfoUtil.preference_name", Context.MODE_MULTI_PROCESS);
        String record = preferences.getString("OldProcessInfoUtil.oldprocesses", null);
        // A missing or empty record starts with the pid alone, so "12" then "34" gives "12,34"
        // with no leading comma.
        record = record == null || record.length() == 0 ? pid : record + "," + pid;
        preferences.edit().putString("OldProcessInfoUtil.oldprocesses", record).commit();
    }
}
