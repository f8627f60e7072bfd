/*
 * Handles the server's answer to marking one clicked notice as read. On success it sets isReaded
 * to "Y" on both the UserMessage and the matching Notice, posts HideBadgeRunnable through the
 * fragment's handler, and sets the host activity's result to RESULT_OK. A failed request changes
 * nothing.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.view.View;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Notice;
import com.valnovo.macfamily.bean.UserMessage;

class MarkReadCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final NoticeItemClickListener listener;
    private final UserMessage userMessage;
    private final Notice notice;
    /**
     * The clicked row view, which HideBadgeRunnable uses as the key to find the badge.
     */
    final View view;

    MarkReadCallback(NoticeItemClickListener listener, UserMessage userMessage, Notice notice, View view) {
        this.listener = listener;
        this.userMessage = userMessage;
        this.notice = notice;
        this.view = view;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            userMessage.setIsReaded("Y");
            notice.setIsReaded("Y");
            // Posting runs the badge update on the handler's looper thread rather than in this
            // callback.
            listener.fragments.handler.post(new HideBadgeRunnable(this));
            Activity activity = listener.fragments.getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK);
            }
        }
    }
}
