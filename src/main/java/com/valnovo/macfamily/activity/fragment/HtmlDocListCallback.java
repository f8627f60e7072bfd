/*
 * Refreshes the HTML document message list. It parses the "list" array into HtmlDocMessage
 * objects, replaces the owner's messages, sets the empty view's visibility from the result, and
 * reattaches the owner's adapter so the ListView redraws.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HtmlDocMessage;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import text.JsonHelper;

class HtmlDocListCallback
        implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final HtmlDocFragment owner;

    HtmlDocListCallback(HtmlDocFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            // Clears the previous list object before the field is pointed at the newly parsed
            // list.
            if ((this.owner.messages != null) && (this.owner.messages.size() > 0))
                this.owner.messages.clear();
            JSONObject response = JSON.parseObject(result);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSON listJson = response.getJSONArray("list");

            // The field is replaced with a new list, not filled in place.
            this.owner.messages = ((List) gson.fromJson(listJson.toJSONString(), new TypeToken<List<HtmlDocMessage>>() {
            }.getType()));
            if (this.owner.messages.size() > 0)
                this.owner.emptyView.setVisibility(View.VISIBLE);
            else
                this.owner.emptyView.setVisibility(View.GONE);
            // The adapter is attached again so the ListView rebuilds from the adapter after the
            // messages have changed.
            this.owner.listView.setAdapter(this.owner.adapter);
        }
    }
}
