/*
 * On a successful request from the certificate-apply fragment, switches its notice list adapter to
 * mode 1, renames the second options-menu item to "编辑" (edit), hides the notice layout, and marks
 * the host activity's result as OK.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valnovo.macfamily.adapter.NoticeAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class EditModeCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final FragmentActivity activity;
    final CertificateApplyFragment owner;

    EditModeCallback(CertificateApplyFragment messageListFragment, FragmentActivity fragmentActivity) {
        owner = messageListFragment;
        activity = fragmentActivity;
    }

    @Override
    public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
        if (success) {
            // getItem(1) requires the options menu to be created with at least two items before
            // this callback runs.
            this.owner.optionsMenu.getItem(1).setTitle("编辑");
            ((NoticeAdapter) this.owner.listView.getAdapter()).setMode(1);
            owner.noticeLayout.setVisibility(View.GONE);
            Activity hostActivity = this.activity;
            // The activity captured at construction may be null, so the result is only set when
            // one was given.
            if (hostActivity != null) {
                // RESULT_OK tells the caller something changed.
                hostActivity.setResult(Activity.RESULT_OK);
            }

        }
    }
}
