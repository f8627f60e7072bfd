package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;

import text.JsonHelper;

class DatingMemberCallback7 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final DatingFollowerFragment2 fragment;

    DatingMemberCallback7(DatingFollowerFragment2 paramDatingFollowerFragment2) {
        this.fragment = paramDatingFollowerFragment2;
    }

    @Override
    public void callback(boolean paramBoolean, String paramString, HttpJsonAsyncOptions paramHttpJsonAsyncOptions) {
        if (paramBoolean) {
            JSONObject localJSONObject = JSON.parseObject(paramString);
            Gson localGson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSON localJSON = localJSONObject.getJSONObject("datingMember");
            if (localJSON != null) {
                this.fragment.currentMember = localGson.fromJson(localJSON.toJSONString(), DatingMember.class);
                this.fragment.loadFollowers();
            }
        }
    }
}
