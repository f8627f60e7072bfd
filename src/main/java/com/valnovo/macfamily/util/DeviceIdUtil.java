/*
 * Both methods return the same value from DeviceIdProvider; getImei reads nothing of its own.
 */
package com.valnovo.macfamily.util;

import android.content.Context;

/**
 * The device id that DeviceIdProvider keeps, under the names these screens use.
 */
public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        return DeviceIdProvider.getDeviceId(context);
    }

    public static String getImei(Context context) {
        return DeviceIdProvider.getDeviceId(context);
    }
}
