/*
 * Request callback for the public notice fragment. It shows a short fixed toast message when the
 * request succeeds and does nothing on failure.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.Toast;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class SyncSuccessCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final PubNoticeFragment owner;

    SyncSuccessCallback(PubNoticeFragment owner) {
        this.owner = owner;
    }

    public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
        if (success) {
            Toast.makeText(this.owner.getActivity(), "用户数据同步成功", Toast.LENGTH_SHORT).show();
        }

    }
}
