/*
 * Handles every broadcast the same way, ignoring the intent: it builds a WeChat API handle and
 * registers the app ID with it.
 */
package com.valnovo.macfamily.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppWXRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        WXAPIFactory.createWXAPI(context, (String) null, true).registerApp("YOUR_WECHAT_APP_ID");
    }
}
