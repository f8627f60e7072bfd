/*
 * When a like request succeeds, marks the DatingMemberFragment as liked and calls its
 * setResultLike. When mutualLike is "Y", it also shows a dialog whose only button just closes it.
 * A failed request changes nothing.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class MutualLikeCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final DatingMemberFragment fragment;
    final String mutualLike;

    MutualLikeCallback(DatingMemberFragment fragment, String mutualLike) {
        this.fragment = fragment;
        this.mutualLike = mutualLike;
    }

    @Override
    public void callback(boolean status, String response, HttpJsonAsyncOptions options) {
        if (status) {
            fragment.likeType = true;
            fragment.setResultLike();
            // Only an exact "Y" shows the dialog; null or any other value skips it.
            if ("Y".equals(mutualLike)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setTitle("對方也喜歡你哦，您可以到消息列表中點擊查看ta的詳細信息");
                builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        }
    }
};
