// Stand-in for MobSDK ShareSDK (cn.sharesdk.system.email.Email): the e-mail share target; a plain stand-in.
package cn.sharesdk.system.email;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {
    public static final String NAME = "Email";

    @Override
    public String getName() {
        return NAME;
    }
}
