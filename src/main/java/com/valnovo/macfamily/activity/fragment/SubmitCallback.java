/*
 * Reports the outcome of the phone-change submission: success hands off to
 * PhoneChangeFragment3.showSubmitSuccess, and failure shows a toast asking the user to retry.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.Toast;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class SubmitCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final PhoneChangeFragment3 owner;
    SubmitCallback(PhoneChangeFragment3 phoneChangeFragment3) {
        owner = phoneChangeFragment3;
    }

    @Override
    public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
        if (success) {
            PhoneChangeFragment3.showSubmitSuccess(owner);
        } else {
            Toast.makeText(owner.getActivity(), "提交失败，请重试！", Toast.LENGTH_SHORT).show();
        }
    }
}
