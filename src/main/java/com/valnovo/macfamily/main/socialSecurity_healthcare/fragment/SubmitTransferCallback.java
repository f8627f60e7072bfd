/*
 * Handles the reply to a transfer submit: on success it shows a toast, disables Submit and
 * finishes the hosting activity.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import android.widget.Toast;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class SubmitTransferCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final InsuranceTransferFragment fragment;

    SubmitTransferCallback(InsuranceTransferFragment insuranceTransferFragment) {
        fragment = insuranceTransferFragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        // A failed reply changes nothing, so Submit stays enabled.
        if(success) {
            Toast.makeText(fragment.getActivity(), "转移申请已提交！", Toast.LENGTH_SHORT).show();
            fragment.submitButton.setEnabled(false);
            fragment.getActivity().finish();
        }
    }
}
