/*
 * Last step of ChangePhoneFragment's submission: the reply of the state update decides between the
 * success dialog and a retry toast.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.Toast;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

/**
 * The phone change application was set to submitted: the success dialog shows; a failure asks for
 * a retry.
 */
class UpdateApplyStateCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ChangePhoneFragment owner;

    UpdateApplyStateCallback(ChangePhoneFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        // The response body is never read; only the success flag matters.
        if (success) {
            ChangePhoneFragment.showApplySuccessDialog(owner);
        } else {
            Toast.makeText(owner.getActivity(), "提交失败，请重试！", Toast.LENGTH_SHORT).show();
        }
    }
}
