// Stand-in for the native library of the iPortal scan SDK (com.zentaria.iportal.api.JniManager),
// which no registry serves. The real one hands out addresses kept in native code; none of them are
// here. getDynamicString(n) gives the n-th address on the server the backend setting names
// (macfamily.backend), and null without one.
package com.zentaria.iportal.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.valnovo.macfamily.util.Backend;

import java.security.MessageDigest;

public class JniManager {

    /** The real one loads the native library; there is none to load. */
    public static void init() {
    }

    /** "<backend>/iportal/dynamic/<index>", or null when no backend is set. */
    public static String getDynamicString(int index) {
        String backend = System.getProperty(Backend.BACKEND);
        if (backend == null || backend.length() == 0) {
            return null;
        }
        return backend.replaceAll("/+$", "") + "/iportal/dynamic/" + index;
    }

    /** The app's package name. */
    public static String getpac(Context context) {
        return context.getPackageName();
    }

    /** The SHA-1 of the app's signing certificate in hex, or "" when it has none. */
    public static String getsha(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray())) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
