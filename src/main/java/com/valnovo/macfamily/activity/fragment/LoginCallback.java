/*
 * Handles the login response after a password change. When loginSuccess is true, it saves the
 * token, parses loginUserInfo with a fixed date format, stores the user and starts the message
 * service. If the fragment's initialPassFlag is "Y", it then opens MainActivity. A false
 * loginSuccess shows the server's loginMessage, and a failed request shows nothing.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.CrashApplication;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.util.AppUtil2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

class LoginCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final ChangePassFragment loginFragment;

    LoginCallback(ChangePassFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions option) {
        if (success) {
            JSONObject json = JSON.parseObject(result);
            // getBooleanValue gives false when the key is missing, which leads to the loginMessage
            // toast.
            boolean ok = json.getBooleanValue("loginSuccess");
            if (ok) {
                try {
                    AppUtil2.saveToken(loginFragment.getActivity(), json.getString("token"));
                    // If "loginUserInfo" is absent, getJSONObject returns null and the next call
                    // throws. That exception lands in the catch below, after the token has already
                    // been saved.
                    JSON loginUserJson = json.getJSONObject("loginUserInfo");
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                    LoginUser loginUser = gson.fromJson(loginUserJson.toJSONString(),
                            new TypeToken<LoginUser>() {
                            }.getType());
                    AppUtil2.saveLoginUser(loginFragment.getActivity(), loginUser);

                    ((CrashApplication) loginFragment.getActivity().getApplication()).loginMessageService();

                    if ("Y".equals(loginFragment.initialPassFlag)) {
                        Intent intent = new Intent(loginFragment.getActivity(), MainActivity.class);
                        // The "param" extra is only attached when a login parameter exists.
                        if (loginFragment.loginParam != null)
                            intent.putExtra("param", loginFragment.loginParam);
                        loginFragment.startActivity(intent);
                        // This value is read after the intent has started, so it only affects
                        // later uses of loginParam, not the activity just launched.
                        loginFragment.loginParam = loginFragment.getActivity().getIntent().getStringExtra("login.param");
                    }
                    Toast.makeText(loginFragment.getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(MainActivity.instance, "变更密码成功！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(loginFragment.getActivity(), json.getString("loginMessage"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
