/*
 * Handles the reply that loads a dating member for DatingFollowerFragment. On success it reads the
 * "datingMember" object and converts it with a Gson using the yyyy-MM-dd'T'HH:mm:ss date pattern.
 * It stores the result on the fragment, then calls loadAuthorities.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import text.JsonHelper;

class DatingMemberCallback5 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final DatingFollowerFragment owner;

    DatingMemberCallback5(DatingFollowerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject jsonObj = JSON.parseObject(result);
            Gson g = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");

            JSONObject memberJson = jsonObj.getJSONObject("datingMember");
            // loadAuthorities runs only after the member is set. A failed request or a missing
            // object leaves the fragment untouched.
            if (memberJson != null) {
                owner.datingMember = g.fromJson(memberJson.toJSONString(), DatingMember.class);
                owner.loadAuthorities();
            }
        }
    }
}
