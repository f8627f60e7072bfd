/*
 * Member lookup done before the sent requests load. The reply's "datingMember" object is read with
 * fastjson, rebuilt as a DatingMember through Gson and kept on the fragment. loadFollowers is
 * called only after that, so a failed request or a missing object loads nothing.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

import text.JsonHelper;

/**
 * Stores the current user's dating member, then loads the hand-holding requests it sent.
 */
class OtherMemberQueryCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final DatingMsgFollowerOtherFragment owner;

    OtherMemberQueryCallback(DatingMsgFollowerOtherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject memberJson = JSON.parseObject(result).getJSONObject("datingMember");
            // Without a "datingMember" object the member stays as it was.
            if (memberJson != null) {
                // The Gson date pattern must match the reply's yyyy-MM-dd'T'HH:mm:ss timestamps
                // for the member's dates to parse.
                Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                owner.member = gson.fromJson(memberJson.toJSONString(), DatingMember.class);
                owner.loadFollowers();
            }
        }
    }
}
