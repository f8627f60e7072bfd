// Stand-in for MobSDK ShareSDK (cn.sharesdk.sina.weibo.SinaWeibo): the Sina Weibo share target; a plain stand-in.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
