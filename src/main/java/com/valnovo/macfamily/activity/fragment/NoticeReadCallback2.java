/*
 * Handles the reply to a mark-as-read request. On success every notice in the owner's list is
 * flagged "Y" locally and the list is redrawn. The activity result is then set to OK so the caller
 * can see that read state changed.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;

import com.valnovo.macfamily.adapter.NoticeAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Notice;

class NoticeReadCallback2 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final CertificateApplyFragment owner;

    NoticeReadCallback2(CertificateApplyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(final boolean isSuccess, final String result, final HttpJsonAsyncOptions options) {
        if (isSuccess) {
            // Only notices not already "Y" are changed. A failed request leaves every flag and the
            // activity result as they were.
            for (Notice n : owner.notices) {
                if (!"Y".equals(n.getIsReaded())) {
                    n.setIsReaded("Y");
                }
            }
            ((NoticeAdapter) owner.listView.getAdapter()).notifyDataSetChanged();
            owner.activity.setResult(Activity.RESULT_OK);
        }
    }
}
