/*
 * Handles the reply to a private chat request. It first reads groupId into ChatActivity. When
 * isPriChatFirst is present and datingChatList is non-empty, it parses the list into
 * DatingChatPrivate objects with Gson and records the first message's date as lastDate. It then
 * installs a new static ChatMessageAdapter on the chat list and scrolls to the end. A failed
 * request shows a toast instead.
 */
package com.valnovo.macfamily.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.datingbean.DatingChatPrivate;
import com.valnovo.macfamily.activity.chatrelative.ChatMessageAdapter;
import com.valnovo.macfamily.util.DateUtil;
import com.valnovo.macfamily.util.MiscUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class ChatPrivateRequestCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final ChatActivity activity;

	ChatPrivateRequestCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
    public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
        if (success) {
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONObject jsonObject = JSON.parseObject(response);
            // groupId is assigned before any other check, so it is set even when the reply carries
            // no message list.
            this.activity.groupId = jsonObject.getLong("groupId");
            String isPriChatFirst = jsonObject.getString("isPriChatFirst");
            if(isPriChatFirst!=null) {
                JSONArray jarray = jsonObject.getJSONArray("datingChatList");
                if (jarray != null && jarray.size() > 0) {
                    this.activity.messages = gson.fromJson(jarray.toJSONString(), new TypeToken<List<DatingChatPrivate>>() {
                    }.getType());
                    // lastDate comes from element 0 of the list in the order received, before any
                    // reversal is applied for display.
                    activity.lastDate = DateUtil.formatDateTime(this.activity.messages.get(0).getCreateDate());

                    // The adapter gets both the list passed through MiscUtils.reverseList and the
                    // list as received. Because the adapter is a static field, other ChatActivity
                    // code reads this same instance.
                    ChatActivity.chatAdapter = new ChatMessageAdapter(this.activity, MiscUtils.reverseList(this.activity.messages), this.activity.messages);
                    this.activity.chatListView.setAdapter(ChatActivity.chatAdapter);
                    // Selects the last row so the view opens at the end of the conversation; with
                    // three messages, getCount() - 1 selects position 2.
                    this.activity.chatListView.setSelection(ChatActivity.chatAdapter.getCount() - 1);
                }
            }
        } else {
            Toast.makeText(this.activity, "发起私聊请求失败！", Toast.LENGTH_SHORT).show();
        }
    }
}
