/*
 * Refreshes FollowerListFragment2's member from a datingMember reply and then calls loadFollowers,
 * so followers are loaded only after member holds the new value. A failed request or a reply
 * without datingMember leaves member unchanged and loads nothing. Dates in the member JSON are
 * read with the pattern given to CommonUtils.createGson.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;

import common.shared.support.util.CommonUtils;

class DatingMemberRefreshCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback{
    final FollowerListFragment2 owner;

    DatingMemberRefreshCallback(FollowerListFragment2 followerListFragment2) {
        owner = followerListFragment2;
    }

    @Override
    public void callback(boolean booleanParam, String results, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        Gson gson;
        if (booleanParam) {
            JSONObject jsonObject = JSON.parseObject(results);
            gson = CommonUtils.createGson("yyyy-MM-dd'T'HH:mm:ss");
            jsonObject = jsonObject.getJSONObject("datingMember");
            if (jsonObject != null) {
                owner.member = gson.fromJson(jsonObject.toJSONString(), DatingMember.class);
                owner.loadFollowers();
            }
        }
    }
}
