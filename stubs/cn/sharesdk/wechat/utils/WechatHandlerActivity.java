// Stand-in for MobSDK ShareSDK (cn.sharesdk.wechat.utils.WechatHandlerActivity): the activity
// WeChat calls back; WeChat never calls here, so these hooks are only the subclass's.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
    /** WeChat asks this app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows a message this app shared. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
