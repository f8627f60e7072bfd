/*
 * Completes a like request for a DatingMemberFragment. On success it raises likeNum by one, writes
 * the new count into praiseCountText, calls setResultLike and switches the icon to the liked
 * image. A failure changes nothing.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

import text.JsonHelper;

class ZanCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final DatingMemberFragment likeFragment;

    ZanCallback(DatingMemberFragment whom) {
        this.likeFragment = whom;
    }

    @Override
    public void callback(boolean isSuccess, String returnJson, HttpJsonAsyncOptions option) {
        if (isSuccess) {
            likeFragment.likeNum = likeFragment.likeNum + 1;
            // A fresh builder and an empty suffix are passed, so the text shows only the number,
            // for example 5 after a like on 4.
            JsonHelper.appendAndSetText(new StringBuilder(), likeFragment.likeNum, "", likeFragment.praiseCountText);
            likeFragment.setResultLike();
            likeFragment.praiseImg.setImageResource(R.drawable.zan_blue);
        }
    }
}
