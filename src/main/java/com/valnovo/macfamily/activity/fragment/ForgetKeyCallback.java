/*
 * Handles the reply to a key request made for PasswordFragment. On success it reads the "pk" field
 * from the JSON body and passes a non-empty value to AppUtil2.loadPublicKey. A missing or empty
 * key and a failed request each show their own translated short toast. Both toasts are skipped
 * when the fragment has no context.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.LanguageTranslator;

class ForgetKeyCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final PasswordFragment owner;

    ForgetKeyCallback(PasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String content, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject json = JSON.parseObject(content);
            String pks = json.getString("pk");
            if (pks != null && pks.length() > 0) {
                AppUtil2.loadPublicKey(pks);
            } else {
                // Checked first because owner.getString needs the fragment attached in order to
                // resolve the string resource.
                if (owner.getContext() == null) {
                    return;
                }
                new LanguageTranslator().translateWithCallback(owner.getString(R.string.user_forget_error_obtaining_key), new LanguageTranslator.TextCallback() {
                    @Override
                    public void onText(final String text) {
                        // The context is looked up again when the translated text arrives, in case
                        // the fragment has been detached by then, and the toast is dropped if so.
                        Context context = owner.getContext();
                        if (context != null) {
                            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        } else {
            if (owner.getContext() == null) {
                return;
            }
            new LanguageTranslator().translateWithCallback(owner.getString(R.string.user_forget_key_request_failed), new LanguageTranslator.TextCallback() {
                @Override
                public void onText(final String text) {
                    Context context = owner.getContext();
                    if (context != null) {
                        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
