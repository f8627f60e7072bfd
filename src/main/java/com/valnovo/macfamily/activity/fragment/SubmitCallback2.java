/*
 * Reports the outcome of ChangePhoneFragment's submit request: success goes to the fragment's
 * static handleSubmitSuccess, and failure shows a short toast.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.Toast;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class SubmitCallback2 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ChangePhoneFragment fragment;

    SubmitCallback2(ChangePhoneFragment changephonefragment) {
        fragment = changephonefragment;
    }

    @Override
    public void callback(boolean flag, String s, HttpJsonAsyncOptions httpjsonasyncoptions) {
        if (flag) {
            ChangePhoneFragment.handleSubmitSuccess(fragment);
        } else {
            // A duration of 0 is the value of Toast.LENGTH_SHORT.
            Toast.makeText(fragment.getActivity(), "\u63D0\u4EA4\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5\uFF01", 0).show();
        }
    }
}
