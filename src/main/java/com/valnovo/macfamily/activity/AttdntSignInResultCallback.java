/*
 * On failure the json argument holds the error text and is toasted as is. On success, the
 * "objects" field is itself a string of JSON, so it is parsed a second time to read "res" and
 * "mes".
 */
package com.valnovo.macfamily.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The punch's reply: a stored punch opens the success screen with the time; otherwise the
 * server's message is shown.
 */
class AttdntSignInResultCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final AttdntSignInActivityCopy activity;

    AttdntSignInResultCallback(AttdntSignInActivityCopy activity) {
        this.activity = activity;
    }

    @Override
    public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
        if (!success) {
            activity.showToast(json, 2000);
            return;
        }
        JSONObject result = JSON.parseObject(JSON.parseObject(json).getString("objects"));
        if (result.getBooleanValue("res")) {
            Intent intent = new Intent(activity.context, AttdntSignInSuccessActivity.class);
            // The time passed on is the phone's clock when the reply arrives, not a server time,
            // formatted as yyyy-MM-dd HH:mm:ss.
            intent.putExtra("signInTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            activity.startActivity(intent);
            // Finishing the sign-in screen means going back from the success screen does not
            // return to it.
            activity.finish();
        } else {
            activity.showToast(result.getString("mes"), 2000);
        }
    }
}
