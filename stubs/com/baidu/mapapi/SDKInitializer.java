// Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer): a plain stand-in; records consent, start-up and the coordinate type.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    static boolean agreePrivacy;
    static boolean initialized;
    static CoordType coordType = CoordType.BD09LL;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
