/*
 * Handles the reply to a reset-phone SMS request by posting the work to a Handler. It reads
 * smsCode from the reply as the expected code and clears the sending flag. When no code came back,
 * it shows an error toast and re-enables sending. Otherwise it shows a sent-to-phone toast and
 * starts the countdown.
 */
package com.valnovo.macfamily.activity;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import text.JsonHelper;

class UserLoginResetPhoneSmsCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback{
    final UserLoginResetPhoneActivity activity;

    UserLoginResetPhoneSmsCallback(UserLoginResetPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
        // new Handler() binds to the looper of the thread running callback, so the body runs later
        // as a message on that thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                JSONObject jobj = null;
                if (success) {
                    try {
                        // A body that fails to parse is treated the same as a failed request.
                        jobj = JSON.parseObject(response);
                    } catch (Exception e) {
                        jobj = null;
                    }
                }
                // Every failure path leaves expectedCode null, whether success is false or the
                // JSON is unreadable. An empty smsCode also lands in the error branch below.
                activity.expectedCode = jobj == null ? null : jobj.getString("smsCode");
                // isSending is cleared on both outcomes so that a new send can start.
                activity.isSending = false;
                if (activity.expectedCode==null || "".equals(activity.expectedCode)){
                    activity.showToast("获取短信验证有误");
                    activity.setSendCodeEnabled(true);
                    return;
                }
                activity.showToast(JsonHelper.newStringBuilder("短信验证码已发送到").append(activity.phone).append("手机上").toString());
                activity.startCountDown();
            }
        });
    }
}
