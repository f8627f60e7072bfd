/*
 * Turns the announcement query response into a PubNotice and stores it on the CommunityFragment
 * that launched the request; nothing is drawn here.
 */
package com.valnovo.macfamily.main.party_union_committee.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PubNotice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

class AnnouncementCallback
        implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final CommunityFragment fragment;

    AnnouncementCallback(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject responseObj = JSON.parseObject(result);
            // Only the "announcement" object is read, so a failed request or a response without it
            // leaves fragment.announcement as it was, which is null on the first load.
            JSONObject announcementObj = responseObj.getJSONObject("announcement");
            if (announcementObj != null) {
                Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                fragment.announcement = gson.fromJson(announcementObj.toJSONString(), new TypeToken<PubNotice>() {
                }.getType());
            }
        }
    }
}
