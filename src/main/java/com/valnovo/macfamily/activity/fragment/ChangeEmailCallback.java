/*
 * Handles the server reply to an email-change request. On success it passes the returned
 * loginUserInfo string back to the host activity as a RESULT_OK extra and then finishes that
 * activity.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class ChangeEmailCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ChangeEmailFragment fragment;

    ChangeEmailCallback(ChangeEmailFragment changeEmailFragment) {
        this.fragment = changeEmailFragment;
    }

    @Override
    public void callback(boolean success, String body, HttpJsonAsyncOptions taskOptions) {
        // Re-enabled before the success check, so a failed request lets the user submit again and
        // a successful one leaves the button usable until the activity closes.
        fragment.submitButton.setEnabled(true);
        if (success) {
            JSONObject resultData = JSON.parseObject(body);
            Intent intent = new Intent();
            intent.putExtra("com.valnovo.fujinfamily.activity.ChangeEmailFragment.user_info", resultData.getString("loginUserInfo"));
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            fragment.getActivity().finish();
        }
    }
}
