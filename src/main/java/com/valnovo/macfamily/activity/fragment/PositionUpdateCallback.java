/*
 * Handles the field-update reply from ChangePhoneFragment. On success it shows the apply-success
 * dialog, except for user types A and C, which return silently. On failure it shows an error
 * toast.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.Toast;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class PositionUpdateCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ChangePhoneFragment fragment;

    PositionUpdateCallback(ChangePhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions requestParam) {
        if (isSuccess) {
            if ("A".equals(fragment.userType) || "C".equals(fragment.userType)) {
                return;
            }
            ChangePhoneFragment.showApplySuccessDialog(fragment);
        } else {
            Toast.makeText(fragment.getActivity(), "更新栏位失败！", Toast.LENGTH_SHORT).show();
        }
    }
}
