/*
 * Loads an older page of private chat messages into ChatActivity. On success it parses
 * "datingChatList" into DatingChatPrivate items, saves the previous lastChatTime to shared
 * preferences, moves lastChatTime to the formatted createDate of the page's last item, and
 * prepends the items to the static chatAdapter. Every other path only ends the list view's loading
 * state, and an empty or missing list also shows a short toast.
 */
package com.valnovo.macfamily.activity;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.datingbean.DatingChatPrivate;
import com.valnovo.macfamily.util.DateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class ChatHistoryCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ChatActivity activity;

    ChatHistoryCallback(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        if (success) {
            JSONArray chatArray = JSON.parseObject(result).getJSONArray("datingChatList");
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            if (chatArray != null && chatArray.size() > 0) {
                List<DatingChatPrivate> list = (List) gson.fromJson(chatArray.toJSONString(), new TypeToken<List<DatingChatPrivate>>() {
                }.getType());
                // The value saved is the marker from before this page, read before lastChatTime is
                // overwritten below.
                String previousChatTime = this.activity.lastChatTime;
                this.activity.getSharedPreferences("AppConfig.preference_name", Context.MODE_MULTI_PROCESS);
                this.activity.getSharedPreferences("AppConfig.preference_name", Context.MODE_MULTI_PROCESS).edit().putString("com.valnovo.macfamilys.util.AppConfig.privatelasttime", previousChatTime).commit();
                // The last element's date becomes the marker for the next page, so the order the
                // server sends decides which end of the page is used.
                this.activity.lastChatTime = DateUtil.formatDateTime(list.get(list.size() - 1).getCreateDate());
                int size = list.size();
                if (size > 0) {
                    int count = ChatActivity.chatAdapter.getCount();
                    ChatActivity.chatAdapter.prependMessages(list);
                    this.activity.chatListView.setOnLoadFinish();
                    // This keeps the view near where the user was. With 20 rows before and 15
                    // prepended, the count becomes 35, and row 35 - 20 - 1 = 14, the last newly
                    // added message, is selected.
                    this.activity.chatListView.setSelection(ChatActivity.chatAdapter.getCount() - count - 1);
                    return;
                }
                return;
            }
            this.activity.chatListView.setOnLoadFinish();
            Toast.makeText(this.activity, "无更多聊天内容", Toast.LENGTH_SHORT).show();
            return;
        }
        this.activity.chatListView.setOnLoadFinish();
    }
}
