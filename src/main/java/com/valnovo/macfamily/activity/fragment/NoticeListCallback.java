/*
 * Handles the response of a notice-list request for NoticeListFragment. On success it reads the
 * "publicMsgList" array from the JSON body. Gson, set up for the server's date pattern, turns that
 * array into UserMessage objects. Each message is then converted into a Notice with a formatted
 * date and appended to the fragment's notices before the fragment's adapter is attached to its
 * list. It also turns on the options menu, but only when at least one message came back.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Notice;
import com.valnovo.macfamily.bean.UserMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

class NoticeListCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final NoticeListFragment fragment;

    NoticeListCallback(NoticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        // Display format for the created date; the server-side pattern is the separate one passed
        // to JsonHelper below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        if (success) {
            JSONObject object = JSON.parseObject(result);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray publicMsgList = object.getJSONArray("publicMsgList");
            // A missing or empty array leaves the fragment untouched, so no menu is enabled and no
            // adapter is set. A failed request is ignored the same way.
            if (publicMsgList != null && !publicMsgList.isEmpty()) {
                fragment.userMessages = gson.fromJson(publicMsgList.toJSONString(),
                        new TypeToken<List<UserMessage>>() {
                        }.getType());
                fragment.setHasOptionsMenu(true);
                // Notices are appended to the existing list, which is not cleared first.
                for (UserMessage m : fragment.userMessages) {
                    // A null create date becomes an empty string rather than failing the format
                    // call.
                    String dateStr = m.getCreateDate() != null ? sdf.format(m.getCreateDate()) : "";
                    fragment.notices.add(new Notice(m.getUserMessageId(), m.getUserNo(), m.getIsReaded(),m.getIsPubReaded(),
                            dateStr, m.getMessageSubject(), true));
                }
                fragment.listView.setAdapter(fragment.adapter);
            }
        }
    }
}
