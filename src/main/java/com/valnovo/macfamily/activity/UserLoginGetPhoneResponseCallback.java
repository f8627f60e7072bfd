/*
 * Handles the phone lookup reply. When the body's code is 200, it stores data as the activity's
 * phone number and then sends the SMS code. Any other code shows the body's msg as a toast. A
 * failed request does nothing.
 */
package com.valnovo.macfamily.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class UserLoginGetPhoneResponseCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final UserLoginGetPhoneActivity activity;

	UserLoginGetPhoneResponseCallback(UserLoginGetPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
    public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject result = JSON.parseObject(response);
            Integer code = result.getInteger("code");
            if (code==200){
                // phoneNumber is assigned before sendSmsCode is called, so that call sees the new
                // value.
                activity.phoneNumber = result.getString("data");
                activity.sendSmsCode();
            }else {
                activity.showToast(result.getString("msg"));
            }
        }
    }
}
