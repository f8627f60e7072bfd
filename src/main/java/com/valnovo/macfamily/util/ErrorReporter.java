/*
 * Static forwards to SystemUtil; the two report overloads choose crash upload or data-error
 * handling by argument type, and the remaining methods pass their arguments straight through.
 */
package com.valnovo.macfamily.util;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.valnovo.macfamily.CrashApplication;

/**
 * Reports errors to the backend's exception log (SystemUtil) and answers the network checks the
 * same screens make.
 */
public class ErrorReporter {

    public static void report(Context context, Throwable e) {
        // Casts the application context to CrashApplication, so this throws ClassCastException if
        // the app's Application class is some other type.
        SystemUtil.uploadCrashLog((CrashApplication) context.getApplicationContext(), e);
    }

    /**
     * Logs a data error and tells the user, then closes the screen.
     */
    public static void report(FragmentActivity activity, String message) {
        SystemUtil.reportDataError(activity, message);
    }

    public static void reportException(Context context, Throwable e) {
        report(context, e);
    }

    public static boolean isWifiConnected(Context context) {
        return SystemUtil.isWifiConnected(context);
    }

    public static boolean isDisabled(Context context) {
        return SystemUtil.isWifiConnected(context);
    }

    /**
     * Passes the size unchanged; units and formatting are SystemUtil's.
     */
    public static String formatFileSize(double size) {
        return SystemUtil.formatFileSize(size);
    }
}
