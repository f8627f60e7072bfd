/*
 * Checks the employee-registration record returned to the login fragment. When the response
 * succeeds but its empRegisterB object has no fileInfo, it shows a translated prompt to complete
 * ID information. One second later, on the fragment's main handler, it navigates to the
 * ID-completion screen. When fileInfo is present, nothing happens.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Handler;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.LanguageTranslator;

class EmpRegisterCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final UserLoginFragment owner;

    EmpRegisterCallback(UserLoginFragment userLoginFragment) {
        this.owner = userLoginFragment;
    }

    @Override
    public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
        if (success) {
            // empRegisterB must be present in the response, since the next line calls
            // getJSONObject on it.
            JSONObject empRegister = JSON.parseObject(response).getJSONObject("empRegisterB");
            JSONObject fileInfo = empRegister.getJSONObject("fileInfo");
            if (fileInfo == null) {

                LanguageTranslator translator = new LanguageTranslator();
                // The text arrives through the callback, so the toast appears whenever the
                // translator answers, separate from the timed navigation below.
                translator.translateWithCallback(this.owner.getString(R.string.user_login_please_complete_your_id_information), new LanguageTranslator.TextCallback() {
                    @Override
                    public void onText(String text) {
                        Toast.makeText(EmpRegisterCallback.this.owner.getContext(), text, Toast.LENGTH_SHORT).show();
                    }
                });

                new Handler();
                // Navigation is posted 1000 ms later on the owner's mainHandler, so it runs after
                // this callback has returned.
                this.owner.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UserLoginFragment.goToCompleteIdInfo(EmpRegisterCallback.this.owner);
                    }
                }, 1000L);

            }
        }

    }
}
