/*
 * Callback for the delete request of DatingMsgNoticeListFragments; it only sets the host
 * activity's result or shows a short toast, and never puts the removed items back.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.widget.Toast;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

/**
 * Reply of deleting the checked notices, which the list already dropped: RESULT_OK on success so
 * the message screen reloads its counts, a toast on failure.
 */
class DeleteMsgsCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final DatingMsgNoticeListFragments fragment;

    DeleteMsgsCallback(DatingMsgNoticeListFragments fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            // The activity is not finished here; the code is only handed back when it later
            // closes.
            fragment.getActivity().setResult(Activity.RESULT_OK);
        } else {
            Toast.makeText(fragment.getActivity(), "刪除失敗", Toast.LENGTH_SHORT).show();
        }
    }
}
