/*
 * Receives the result of marking one tapped message read. On success it sets isReaded to "Y" on
 * both the UserMessage and its Notice, posts HidePostedBadgeRunnable through the fragment's
 * handler to hide that row's badge, and sets RESULT_OK on the host activity; on failure it changes
 * nothing.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.view.View;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Notice;
import com.valnovo.macfamily.bean.UserMessage;

class ReadMarkCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

        final NoticeDetailItemClick itemClick;

        final UserMessage userMessage;

        final Notice notice;

        /**
         * The tapped row, used as the key when looking up its badge.
         */
        final View view;

        ReadMarkCallback(NoticeDetailItemClick itemClick,
                UserMessage userMessage, Notice notice, View view) {
            this.itemClick = itemClick;
            this.userMessage = userMessage;
            this.notice = notice;
            this.view = view;
        }

        @Override
        public void callback(boolean success, String json,
                HttpJsonAsyncOptions options) {
            if (success) {
                userMessage.setIsReaded("Y");
                notice.setIsReaded("Y");
                itemClick.outer.handler.post(new HidePostedBadgeRunnable(this));
                itemClick.outer.activity.setResult(Activity.RESULT_OK);
            }
        }

}
