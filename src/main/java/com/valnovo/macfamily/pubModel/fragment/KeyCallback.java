/*
 * Handles the public-key request made when the bind screen is built. A non-empty pk value from a
 * successful reply is loaded through AppUtil2 and enables the bind button, while an empty key or a
 * failed request shows an error toast and leaves the button as it was.
 */
package com.valnovo.macfamily.pubModel.fragment;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.AppUtil2;

class KeyCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final LoginBindFragment owner;

    KeyCallback(LoginBindFragment loginBindFragment) {
        owner = loginBindFragment;
    }

    @Override
    public void callback(boolean success, String data, HttpJsonAsyncOptions o) {
        if (success) {
            String k = JSON.parseObject(data).getString("pk");
            if (k != null && k.length() > 0) {
                AppUtil2.loadPublicKey(k);
                owner.loginButton.setEnabled(true);
            } else {
                Toast.makeText(owner.context, "获得密钥异常", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(owner.context, "获取密钥请求失败", Toast.LENGTH_SHORT).show();
        }
    }
}
