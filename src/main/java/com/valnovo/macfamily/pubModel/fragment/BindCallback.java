/*
 * Handles the reply to a bind request. On a reported login success it returns the user number and
 * password to the hosting activity as a RESULT_OK result and finishes that activity; otherwise it
 * shows a bind-error toast.
 */
package com.valnovo.macfamily.pubModel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class BindCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final LoginBindFragment owner;
    final String userNo;
    final String password;

    BindCallback(LoginBindFragment loginBindFragment, String userNo, String password) {
        this.owner = loginBindFragment;
        this.userNo = userNo;
        this.password = password;
    }

    @Override
    public void callback(boolean success, String data, HttpJsonAsyncOptions o) {

        // The button is restored before the outcome is checked, so every reply, success or
        // failure, makes it usable again.
        owner.loginButton.setText("绑定");
        owner.loginButton.setEnabled(true);

        if (success) {

            JSONObject jo = JSON.parseObject(data);
            // getBooleanValue yields false when the flag is missing, which is treated as a failed
            // bind.
            if (jo.getBooleanValue("loginSuccess")) {
                Intent intent = new Intent();
                intent.putExtra("userNo", userNo);
                intent.putExtra("password", password);
                ((Activity)owner.context).setResult(Activity.RESULT_OK, intent);
                ((Activity)owner.context).finish();
                Toast.makeText(owner.context, "绑定成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MainActivity.instance, "绑定异常", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(owner.context, "绑定异常", Toast.LENGTH_SHORT).show();
        }

    }
    
}
