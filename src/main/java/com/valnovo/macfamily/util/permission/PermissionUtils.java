/*
 * Holds helpers for runtime permission checks used by PermissionRequester. They report whether
 * grant results are all positive, whether a set of permissions is held, whether any of them needs
 * a rationale, and the app's target SDK, which is looked up once and then cached. A static table
 * lists permissions that exist only from a given API level, and hasPermissions skips those on
 * older devices. requestDefaultPermissions stands apart and requests only the missing members of a
 * fixed list.
 */
package com.valnovo.macfamily.util.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.content.ContextCompat;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

public class PermissionUtils {

    //缓存目标应用版本号
    private static volatile int cachedTargetSdk = -1;

    //各权限所需的最低系统版本
    private static final SimpleArrayMap<String, Integer> PERMISSION_MIN_SDK = new SimpleArrayMap<>(8);

    static {
        // Example: on an API 15 device READ_EXTERNAL_STORAGE (minimum 16) is skipped, so a storage
        // check tests only WRITE_EXTERNAL_STORAGE. Permissions not listed are always checked.
        PERMISSION_MIN_SDK.put("com.android.voicemail.permission.ADD_VOICEMAIL", 14);
        PERMISSION_MIN_SDK.put(Manifest.permission.BODY_SENSORS, 20);
        PERMISSION_MIN_SDK.put(Manifest.permission.READ_CALL_LOG, 16);
        PERMISSION_MIN_SDK.put(Manifest.permission.READ_EXTERNAL_STORAGE, 16);
        PERMISSION_MIN_SDK.put(Manifest.permission.USE_SIP, 9);
        PERMISSION_MIN_SDK.put(Manifest.permission.WRITE_CALL_LOG, 16);
        PERMISSION_MIN_SDK.put(Manifest.permission.SYSTEM_ALERT_WINDOW, 23);
        PERMISSION_MIN_SDK.put(Manifest.permission.WRITE_SETTINGS, 23);
    }

    /**
     * @param grantResults 请求权限返回的结果
     * @return 是否全部已授权
     */
    public static boolean allGranted(@NonNull int... grantResults) {
        // An empty array, as when the request was interrupted, counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param permissions 要请求的权限
     * @return 是否已经授权所有权限
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty list returns true. A RuntimeException from the checker counts as not held, and
        // the first missing permission ends the loop with false.
        for (String permission : permissions) {
            //跳过当前系统版本不支持的权限
            Integer minSdk = PERMISSION_MIN_SDK.getOrDefault(permission, null);
            boolean skip = minSdk != null && android.os.Build.VERSION.SDK_INT < minSdk;
            if (skip) {
                continue;
            }
            boolean hasIt;
            try {
                hasIt = PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            } catch (RuntimeException t) {
                hasIt = false;
            }
            if (!hasIt) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param permissions 要请求的权限
     * @return 是否至少有一个权限需要向用户说明申请理由
     */
    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        // Returns true as soon as any one permission needs a rationale; an empty list gives false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    public static int getTargetSdkVersion(Context cxt) {
        // -1 means not yet read. A failed lookup leaves -1, which is returned and then retried on
        // the next call. Callers comparing against 23 treat it as an old target.
        if (cachedTargetSdk != -1) {
            return cachedTargetSdk;
        }
        try {
            cachedTargetSdk = cxt.getPackageManager()
                    .getPackageInfo(cxt.getPackageName(), 0)
                    .applicationInfo
                    .targetSdkVersion;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return cachedTargetSdk;
    }

    public static void requestDefaultPermissions(Activity activity) {
        ArrayList<String> requiredPermissions = new ArrayList<>();
        requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        requiredPermissions.add(Manifest.permission.CAMERA);
        requiredPermissions.add(Manifest.permission.RECORD_AUDIO);
        requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        ArrayList<String> lackedPermission = new ArrayList<>();
        // Only missing permissions are requested, so an already granted one is never asked for
        // again.
        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(permission);
            }
        }
        //全部已授权则无需申请
        if (lackedPermission.isEmpty()) {
            return;
        }
        //申请权限
        String[] requestPermissions = lackedPermission.toArray(new String[0]);
        // Code 1001 matches no case in PermissionRequester.onRequestPermissionsResult, so
        // forwarding this result there notifies no callback.
        ActivityCompat.requestPermissions(activity, requestPermissions, 1001);
    }

}
