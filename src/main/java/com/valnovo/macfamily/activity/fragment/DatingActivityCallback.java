/*
 * Parses the dating-activity response, stores the DatingActivity on the gift fragment, and, when
 * it carries HTML, links the member to it and loads the detail.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.DatingActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

class DatingActivityCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    private final DatingGiftFragment owner;

    DatingActivityCallback(DatingGiftFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject json = JSON.parseObject(result);
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
            // json is reused for the nested "datingActivity" object; a missing key ends the
            // callback without touching the fragment.
            if ((json = json.getJSONObject("datingActivity")) != null) {
                owner.activity = gson.fromJson(json.toJSONString(), DatingActivity.class);
                // owner.activity is assigned even without HTML, but only an activity with HTML
                // sets the member's activity id and triggers loadDetail.
                if (owner.activity != null && owner.activity.getActivityHtml() != null) {
                    owner.member.setDatingActivityId(owner.activity.getDatingActivityId());
                    owner.loadDetail();
                }
            }
        }
    }
}
