/*
 * Long-click handler built per message by ChatMessageAdapter; it opens the adapter's item dialog
 * with the message content and the message itself.
 */
package com.valnovo.macfamily.activity.chatrelative;

import android.view.View;

import com.valnovo.macfamily.bean.datingbean.DatingChatPrivate;

/**
 * A long press on a message offers to copy its text.
 */
class ChatLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter adapter;
    final DatingChatPrivate message;

    ChatLongClickListener(ChatMessageAdapter adapter, DatingChatPrivate message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showItemsDialog(new String[]{"复制"}, message.getMsgContent(), message);
        // Returning true consumes the long press so no click follows it.
        return true;
    }
}
