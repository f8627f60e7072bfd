/*
 * Acts on the auth-code check response. When both the request and the server's verdict succeed, it
 * sends a second request that binds the new phone to the logged-in user; otherwise it shows a
 * toast with the error. The reply to the bind request goes to ElectronicRebindCallback.
 */
package com.valnovo.macfamily.activity;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.ApiName;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import text.JsonHelper;

class AuthCodeCallbackRunnable implements Runnable {
    final boolean success;
    final String message;
    final AuthCodeCallback callback;

    AuthCodeCallbackRunnable(AuthCodeCallback callback, boolean success, String message) {
        this.callback = callback;
        this.success = success;
        this.message= message;
    }

    @Override
    public void run() {
        if (success) {
            // The verdict sits under eObjects in the response, as its Success and Message fields.
            JSONObject son1 = JsonHelper.getChildObject(message, "eObjects");

            Boolean authSuccess = son1.getBoolean("Success");

            String errorMessage = son1.getString("Message");

            // 验证码验证成功，进行下一步：
            if (authSuccess) {
                // 根据工号绑定手机号
                String token = AppUtil2.getToken(callback.activity);
                JSONObject commAuthRequestModel = new JSONObject();
                // userId is read from the activity at this moment; the phone is the one captured
                // when submitBind built the callback.
                commAuthRequestModel.put("userId", callback.activity.userId);
                commAuthRequestModel.put("mobiPhone", callback.phone);
                commAuthRequestModel.put("empNo", AppUtil2.loadLoginUser(callback.activity).getEmpNo());

                JSONObject head = new JSONObject();
                // This web-service request uses the name/bodyJson shape, unlike the
                // eName/eJsonData shape of the auth-code requests sent to queryWebClientApi.
                head.put("name", ApiName.UPDATE_AUTO_MES.getName());
                head.put("bodyJson", commAuthRequestModel.toJSONString());

                // 发送绑定手机号请求
                HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST,
                        Urls.queryWebServiceApi.getValue(), head, token, new ElectronicRebindCallback(callback.activity));
                HttpJsonTask.launch(callback.activity, options);
            }
            // 错误提示
            else {
                callback.activity.showToast(errorMessage, 2000);
            }
        } else {
            // On a transport failure, message is shown as received, without JSON parsing.
            callback.activity.showToast (message, 2000);
        }
    }
}
