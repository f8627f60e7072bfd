/*
 * Completion callback for a request made by ActivityDetailFragment: on success it sets the host
 * activity's result to RESULT_OK and finishes it; on failure nothing happens.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class ResultFinishCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ActivityDetailFragment owner;

    ResultFinishCallback(ActivityDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, final String data, final HttpJsonAsyncOptions options) {
        if (success) {
            owner.getActivity().setResult(Activity.RESULT_OK);
            owner.getActivity().finish();
        }
    }
}
