/*
 * Parses the datingMember object of a reply into a DatingMember, using a Gson built by
 * gsonWithDateFormat with the yyyy-MM-dd'T'HH:mm:ss pattern. It stores the result on
 * FollowerListFragment and then asks the fragment to load followers.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import text.JsonHelper;

class DatingMemberCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final FollowerListFragment fragment;

    DatingMemberCallback(FollowerListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions options) {
        if (isSuccess) {
            JSONObject object = JSON.parseObject(result);

            Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            JSONObject jsonDatingMember = object.getJSONObject("datingMember");
            if (jsonDatingMember != null) {
                // member is assigned before loadFollowers runs; a failed request, or a reply
                // without datingMember, leaves member unchanged and loads nothing.
                this.fragment.member = gson.fromJson(
                        jsonDatingMember.toJSONString(), DatingMember.class);
                this.fragment.loadFollowers();
            }
        }
    }
}
