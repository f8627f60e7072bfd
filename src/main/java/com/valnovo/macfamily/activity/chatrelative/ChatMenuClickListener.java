/*
 * Item handler of the message menu dialog, holding the text captured when the dialog was built.
 */
package com.valnovo.macfamily.activity.chatrelative;

import android.content.ClipData;
import android.content.DialogInterface;

/**
 * The message menu: its one item copies the message text to the clipboard.
 */
class ChatMenuClickListener implements DialogInterface.OnClickListener {
    final ChatMessageAdapter adapter;
    final String content;

    ChatMenuClickListener(ChatMessageAdapter adapter, String content) {
        this.adapter = adapter;
        this.content = content;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 is "复制", the only item ChatLongClickListener passes; other indexes do nothing.
        if (which == 0) {
            // The clip has no label and replaces whatever the clipboard held.
            adapter.clipboardManager.setPrimaryClip(ClipData.newPlainText(null, content));
        }
    }
}
