/*
 * Loads the current dating member and then triggers loading of that member's followers. It parses
 * the "datingMember" object with a Gson that reads dates as "yyyy-MM-dd'T'HH:mm:ss".
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;

import text.JsonHelper;

class DatingMemberCallback7 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final DatingFollowerFragment2 fragment;

    DatingMemberCallback7(DatingFollowerFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject response = JSON.parseObject(result);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSON memberJson = response.getJSONObject("datingMember");
            // loadFollowers runs only after currentMember is set. A missing member or a failed
            // request skips it entirely, so no followers are loaded.
            if (memberJson != null) {
                this.fragment.currentMember = gson.fromJson(memberJson.toJSONString(), DatingMember.class);
                this.fragment.loadFollowers();
            }
        }
    }
}
