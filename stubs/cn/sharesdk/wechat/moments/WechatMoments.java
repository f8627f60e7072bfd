// Stand-in for MobSDK ShareSDK (cn.sharesdk.wechat.moments.WechatMoments): the WeChat moments share target; a plain stand-in.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
