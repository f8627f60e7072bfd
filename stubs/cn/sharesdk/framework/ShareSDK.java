// Stand-in for MobSDK ShareSDK (cn.sharesdk.framework.ShareSDK): a plain stand-in; records start-up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    static boolean initialized;

    public static void initSDK(Context context) {
        // Only sets a flag, whereas ShareSDK's initSDK starts the SDK.
        initialized = true;
    }
}
