// Stand-in for MobSDK ShareSDK (cn.sharesdk.system.text.ShortMessage): the text message share target; a plain stand-in.
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    @Override
    public String getName() {
        return NAME;
    }
}
