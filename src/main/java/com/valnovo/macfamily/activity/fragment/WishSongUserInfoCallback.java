/*
 * Reads the userInfo object from a successful reply and converts it into an Employee with a Gson
 * set to the yyyy-MM-dd'T'HH:mm:ss date pattern. It stores the Employee on the owning
 * WishSongFragment, then calls the fragment's fillContactFields. A failed call or a missing
 * userInfo leaves the fragment unchanged.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import text.JsonHelper;

class WishSongUserInfoCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final WishSongFragment owner;

    WishSongUserInfoCallback(WishSongFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String jsonStr, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject js = JSON.parseObject(jsonStr).getJSONObject("userInfo");
            if (js != null) {
                // currentEmployee is assigned before fillContactFields is called, in that order.
                owner.currentEmployee = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss").fromJson(js.toJSONString(), Employee.class);
                owner.fillContactFields();
            }
        }
    }
}
