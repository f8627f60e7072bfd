/*
 * Returns a device identifier and keeps it in the default shared preferences under one key. A
 * stored value comes first. The telephony id is read only when phone-state permission is granted
 * and nothing is stored. A time-based UUID fills in when neither gives a usable value. The result
 * is written back on every call.
 */
package com.valnovo.macfamily.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.valnovo.macfamily.util.permission.PermissionUtils;

public class DeviceIdProvider {

    private static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    /**
     * 获取设备Id
     */
    public static String getDeviceId(Context context) {

        String deviceId;

        // Without the permission only a null or empty stored value is replaced; the all-zero and
        // "Unknown" values are rejected only in the permission branch below.
        if (!PermissionUtils.hasPermissions(context, REQUIRED_PERMISSIONS)) {
            // 没有权限时，生成一个设备Id并保存起来
            deviceId = PreferenceManager.getDefaultSharedPreferences(context).getString("CciFamily_Device_UUID", null);
            if (deviceId == null || "".equals(deviceId)) {
                deviceId = TimeUuidGenerator.nextUuid().toString();
            }
        } else {

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            deviceId = pref.getString("CciFamily_Device_UUID", null);

            // Telephony is queried only when nothing is stored, so once an id is saved the same
            // one comes back on later calls.
            if (deviceId == null) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // 通过权限检查，尝试获取设备Id
                deviceId = tm.getDeviceId();

                if (deviceId == null || "000000000000000".equals(deviceId) || "Unknown".equals(deviceId)) {
                    // 获取不到设备Id时，生成一个设备Id并保存起来
                    deviceId = TimeUuidGenerator.nextUuid().toString();
                }
            } else if ("".equals(deviceId) || "000000000000000".equals(deviceId) || "Unknown".equals(deviceId)) {
                // 获取不到设备Id时，生成一个设备Id并保存起来
                deviceId = TimeUuidGenerator.nextUuid().toString();
            }
        }

        try {
            // commit() writes synchronously; if it throws, a toast shows the id and the unsaved id
            // is still returned.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("CciFamily_Device_UUID", deviceId)
                    .commit();
        } catch (Exception e) {
            Toast.makeText(context, "存储设备Id出错,设备ID：" + deviceId, Toast.LENGTH_SHORT).show();
        }

        return deviceId;
    }
}
