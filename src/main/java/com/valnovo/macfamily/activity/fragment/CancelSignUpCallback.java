/*
 * Reply handler for the cancel request on the activity detail screen; a failed request does
 * nothing, leaving the screen open without a message.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.widget.Toast;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

/**
 * After a cancelled sign-up the detail screen closes with RESULT_OK, as after a sign-up, so the
 * list reloads.
 */
class CancelSignUpCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ActivityDetailFragment fragment;

    CancelSignUpCallback(ActivityDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            Toast.makeText(fragment.getActivity(), "已取消报名", Toast.LENGTH_SHORT).show();
            // The result is set before finish so the calling screen's onActivityResult receives
            // RESULT_OK.
            fragment.getActivity().setResult(Activity.RESULT_OK);
            fragment.getActivity().finish();
        }
    }
}
