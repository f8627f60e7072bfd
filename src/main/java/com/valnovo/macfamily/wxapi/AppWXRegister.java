package com.valnovo.macfamily.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import e.d.b.a.f.e_2;

/**
 * Runs the registration on every broadcast it receives and keeps no state of its own.
 */
public class AppWXRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        e_2.a(context, (String) null, true).a("YOUR_WECHAT_APP_ID");
    }
}
