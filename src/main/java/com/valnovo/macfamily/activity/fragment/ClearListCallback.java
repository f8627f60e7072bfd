/*
 * Handles the reply to a request that clears the fragment's notices. On success it empties the
 * shared notices list, refreshes the fragment's adapter, hides the notice layout and sets
 * RESULT_OK on the host activity; on failure it does nothing.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class ClearListCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final CertificateApplyFragment fragment;
    final FragmentActivity activity;

    ClearListCallback(CertificateApplyFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
        if (success) {
            this.fragment.notices.clear();
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.noticeLayout.setVisibility(View.GONE);
            this.fragment.noticeLayout.setVisibility(View.GONE);
            // The activity may be null, and then no result is set.
            if (this.activity != null) {
                this.activity.setResult(Activity.RESULT_OK);
            }
        }

    }
}
