/*
 * Callback for the mark-as-read request of the notice list. On success it flips every notice in
 * the fragment's list to "Y" in place, redraws through the list's NoticeAdapter and sets the host
 * activity's result. A failed request leaves the notices, the list and the result unchanged.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;

import com.valnovo.macfamily.adapter.NoticeAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Notice;

/**
 * After the server marks the unread notices read, shows them read and reports RESULT_OK so the
 * message screen reloads its counts.
 */
class MarkMsgsReadCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final DatingMsgNoticeListFragments fragment;

    MarkMsgsReadCallback(DatingMsgNoticeListFragments fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            for (Notice n : fragment.notices) {
                if (!"Y".equals(n.getIsReaded()))
                    n.setIsReaded("Y");
            }
            ((NoticeAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
            fragment.getActivity().setResult(Activity.RESULT_OK);
        }
    }
}
