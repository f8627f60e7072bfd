// Stand-in for MobSDK ShareSDK (cn.sharesdk.tencent.qq.QQ): the QQ share target; a plain stand-in.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
