// Stand-in for MobSDK ShareSDK (cn.sharesdk.wechat.friends.Wechat): the WeChat friends share target; a plain stand-in.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
