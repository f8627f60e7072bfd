/*
 * Applies a login reply for IndexFragment. Only a successful request whose loginSuccess is true
 * and which carries loginUserInfo stores the token, the parsed LoginUser and loginValidToken = 1.
 * Every other outcome clears the stored session the same way (null token, empty LoginUser,
 * loginValidToken 0) and then opens the login page.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.util.AppUtil2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

class LoginCallback2 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    IndexFragment fragment;

    LoginCallback2(IndexFragment f) {
        this.fragment = f;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        JSONObject json = JSON.parseObject(result);
        if (success) {
            if (json.getBoolean("loginSuccess")) {
                JSON js = json.getJSONObject("loginUserInfo");
                if (js != null && !"".equals(js)) {
                    // The token is read from the top level of the reply, not from inside
                    // loginUserInfo.
                    AppUtil2.saveToken(fragment.getActivity(), json.getString("token"));

                    Boolean test = json.getBoolean("ownToTestDept");
                    if (test != null)
                        test.booleanValue();

                    Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    // loginUserInfo is turned back into a JSON string so that Gson, with the
                    // shared date pattern, can map it onto LoginUser.
                    LoginUser loginInfo = gson.fromJson(js.toJSONString(),
                            new TypeToken<LoginUser>() {
                            }.getType());
                    AppUtil2.saveLoginUser(fragment.getActivity(), loginInfo);
                    // A config value of 1 marks the stored token as valid; every failure branch
                    // sets it to 0.
                    AppUtil2.putConfigInt(fragment.getActivity(), "loginValidToken", 1);
                } else {
                    AppUtil2.saveToken(fragment.getActivity(), null);
                    AppUtil2.saveLoginUser(fragment.getActivity(), new LoginUser());
                    AppUtil2.putConfigInt(fragment.getActivity(), "loginValidToken", 0);
                    IndexFragment.openLoginPage(fragment);
                }
            } else {
                AppUtil2.saveToken(fragment.getActivity(), null);
                AppUtil2.saveLoginUser(fragment.getActivity(), new LoginUser());
                AppUtil2.putConfigInt(fragment.getActivity(), "loginValidToken", 0);

                IndexFragment.openLoginPage(fragment);
            }
        } else {
            AppUtil2.saveToken(fragment.getActivity(), null);
            AppUtil2.saveLoginUser(fragment.getActivity(), new LoginUser());
            AppUtil2.putConfigInt(fragment.getActivity(), "loginValidToken", 0);

            IndexFragment.openLoginPage(fragment);
        }
    }

}
