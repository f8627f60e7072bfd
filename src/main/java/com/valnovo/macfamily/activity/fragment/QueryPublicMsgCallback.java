/*
 * Loads the dating notice list. The reply's "publicMsgList" is read with Gson into UserMessage
 * objects stored on the fragment. Each message becomes a Notice with its create date formatted as
 * yyyy-MM-dd HH:mm:ss and is appended to notices. The list view then gets its adapter, and the
 * options menu is enabled only when messages arrived.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Notice;
import com.valnovo.macfamily.bean.UserMessage;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import text.JsonHelper;

/**
 * Turns the "publicMsgList" reply into the dating notices, kept beside their messages, and shows
 * them with the edit menu.
 */
class QueryPublicMsgCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final DatingMsgNoticeListFragments fragment;

    QueryPublicMsgCallback(DatingMsgNoticeListFragments fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        // The formatter is built on every call, success or not, and serves only the notice date
        // strings.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        if (success) {
            JSONObject object = JSON.parseObject(result);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray publicMsgList = object.getJSONArray("publicMsgList");
            // A missing or empty list leaves userMessages, notices and the list view as they were,
            // and the menu is not turned on here.
            if (publicMsgList != null && !publicMsgList.isEmpty()) {
                fragment.userMessages = gson.fromJson(publicMsgList.toJSONString(),
                        new TypeToken<List<UserMessage>>() {
                        }.getType());
                fragment.setHasOptionsMenu(true);
                for (UserMessage m : fragment.userMessages) {
                    // A message without a create date gets an empty date string rather than
                    // failing the format.
                    String dateStr = m.getCreateDate() != null ? sdf.format(m.getCreateDate()) : "";
                    // Notices are appended to the existing list, not swapped for new ones, so a
                    // second reply adds after the first.
                    fragment.notices.add(new Notice(m.getUserMessageId(), m.getUserNo(), m.getIsReaded(), m.getIsPubReaded(),
                            dateStr, m.getMessageSubject(), true));
                }
                fragment.listView.setAdapter(fragment.adapter);
            }
        }
    }
}
