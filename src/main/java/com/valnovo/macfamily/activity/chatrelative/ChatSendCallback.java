/*
 * Callback for the request that follows sending a chat message, used only for logging.
 */
package com.valnovo.macfamily.activity.chatrelative;

import android.util.Log;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

/**
 * Result of marking a sent message's group as updated; the message already shows, so a failure is
 * only logged.
 */
class ChatSendCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ChatMessageAdapter adapter;

    ChatSendCallback(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        // Success needs no action; on failure the server's reply text is logged under the
        // ChatMessageAdapter tag and the user sees nothing.
        if (!success) {
            Log.e("ChatMessageAdapter", "更新聊天狀態失敗:" + result);
        }
    }
}
