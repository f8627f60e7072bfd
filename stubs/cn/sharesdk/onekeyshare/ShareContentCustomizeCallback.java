// Stand-in for MobSDK ShareSDK (cn.sharesdk.onekeyshare.ShareContentCustomizeCallback): changes
// the params for the platform picked, before they are shared.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
