/*
 * Handles the reply of a registration request for a login fragment, choosing between a second
 * login attempt and a short error message.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;

/**
 * After the automatic registration of an unknown user, logs in again without registering; a
 * refused registration is shown with its reason.
 */
class RegFragCallBack implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final UserLoginFragment fragment;

    RegFragCallBack(UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        // A failed request ends here without any message.
        if (success) {
            JSONObject json = JSON.parseObject(result);
            // getBooleanValue gives false when the key is absent, so such a reply takes the error
            // branch.
            if (json.getBooleanValue("registSuccess")) {
                fragment.attemptLogin(false);
            } else {
                Toast.makeText(fragment.getActivity(), "自动注册失败：" + json.getString("errorMessage"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
