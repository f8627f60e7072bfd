/*
 * Lazily created singleton that forwards both halves of the camera permission flow to
 * PermissionRequester's singleton. requestPermission starts the request, and the screen must pass
 * its permission result to handlePermissionsResult so the callback can be answered.
 */
package com.valnovo.macfamily.util.permission;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The camera permission request of PermissionRequester under the names these screens use.
 */
public class PermissionManager {
    private static PermissionManager instance;

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public void requestPermission(Context context, PermissionCallback callback) {
        PermissionRequester.getInstance().requestCamera(context, callback);
    }

    public void handlePermissionsResult(Context context, int requestCode, @NonNull int[] grantResults) {
        PermissionRequester.getInstance().onRequestPermissionsResult(context, requestCode, grantResults);
    }
}
