/*
 * Receives the reply to marking one message read. On success it sets the read flag on both the
 * message and its notice, posts HideReadViewRunnable to the fragment's handler to hide the row
 * badge, and sets RESULT_OK on the host activity. A failed reply changes nothing.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.view.View;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Notice;
import com.valnovo.macfamily.bean.UserMessage;

@SuppressWarnings("ALL")
class ReadMessageCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final MessageItemClickListener owner;
    final UserMessage message;
    final Notice notice;
    final View view;

    ReadMessageCallback(MessageItemClickListener owner, UserMessage message, Notice notice, View view) {
        this.owner = owner;
        this.message = message;
        this.notice = notice;
        this.view = view;
    }

    @Override
    public void callback(boolean isOk, String result, HttpJsonAsyncOptions options) {
        if (isOk) {
            message.setIsReaded("Y");
            notice.setIsReaded("Y");
            owner.owner.handler.post(new HideReadViewRunnable(this));
            owner.owner.activity.setResult(Activity.RESULT_OK);
        }
    }
}
