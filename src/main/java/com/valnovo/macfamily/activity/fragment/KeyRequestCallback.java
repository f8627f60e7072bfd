/*
 * Handles the reply to a public-key request for the login fragment. On success it parses the JSON
 * body, and when the "pk" string is present and non-empty it loads that key through AppUtil2 and
 * enables the login button. A missing key or a failed request instead shows a short toast. The
 * toast text comes from LanguageTranslator, so it appears only when the translation calls back.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.LanguageTranslator;

class KeyRequestCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final UserLoginFragment owner;

    KeyRequestCallback(UserLoginFragment owner) {
        this.owner = owner;
    }

    public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject json = JSON.parseObject(response);
            String publicKey = json.getString("pk");
            // A null or empty key leaves the login button as it was and shows the key error
            // message instead.
            if (publicKey != null && publicKey.length() > 0) {
                AppUtil2.loadPublicKey(publicKey);
                this.owner.loginButton.setEnabled(true);
            } else {
                (new LanguageTranslator()).translateWithCallback(this.owner.getString(R.string.user_forget_error_obtaining_key), new LanguageTranslator.TextCallback() {
                    public void onText(String text) {
                        Toast.makeText(KeyRequestCallback.this.owner.getContext(), text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            (new LanguageTranslator()).translateWithCallback(this.owner.getString(R.string.user_forget_key_request_failed), new LanguageTranslator.TextCallback() {
                public void onText(String text) {
                    Toast.makeText(KeyRequestCallback.this.owner.getContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
