/*
 * On a successful reply it takes the "loginUserInfo" object, maps it into a LoginUser with a Gson
 * set to the reply's date pattern, and saves it through AppUtil2 for the fragment's activity; a
 * failed call or a reply without that object leaves the stored user unchanged.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.util.AppUtil2;

/**
 * After the dating screens return, stores the reloaded user record so flags such as isMarried are
 * current.
 */
class DatingResultCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ApplyMenuFragment fragment;

    DatingResultCallback(ApplyMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject userInfo = JSON.parseObject(result).getJSONObject("loginUserInfo");
            if (userInfo != null) {
                // Dates are read as date, a literal T, then time to the second, with no zone.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                LoginUser user = gson.fromJson(userInfo.toJSONString(), LoginUser.class);
                AppUtil2.saveLoginUser(fragment.getActivity(), user);
            }
        }
    }
}
