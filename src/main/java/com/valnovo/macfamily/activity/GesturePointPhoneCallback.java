/*
 * Handles the phone-binding check reply on the gesture-password screen. When "handSecretResult" is
 * "0", it shows the has-phone panel, stores "telphoneNo" on the activity and then calls proceed.
 * Any other value, including a missing one, shows the no-phone panel and the error text from
 * "handSecretErrDesc". Nothing happens on transport failure.
 */
package com.valnovo.macfamily.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class GesturePointPhoneCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final GesturePointPasswordNewGetPhoneActivity activity;

    GesturePointPhoneCallback(GesturePointPasswordNewGetPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(boolean issuccess, String response, HttpJsonAsyncOptions options) {
        if (issuccess) {
            JSONObject result1 = JSON.parseObject(response);
            String handSecretResult = result1.getString("handSecretResult");
            if (Boolean.valueOf("0".equals(handSecretResult))) {
                activity.binding.hasPhone.setVisibility(View.VISIBLE);
                activity.binding.noPhone.setVisibility(View.GONE);
                activity.phoneNo = result1.getString("telphoneNo");
                activity.proceed();
            } else {
                activity.binding.hasPhone.setVisibility(View.GONE);
                activity.binding.noPhone.setVisibility(View.VISIBLE);
                activity.showError(result1.getString("handSecretErrDesc"));
            }
        }
    }
}
