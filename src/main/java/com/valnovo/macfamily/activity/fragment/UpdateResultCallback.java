/*
 * Reacts to a field-update request. On success, it reloads login info unless the user type is "A"
 * or "C". On failure, it shows a short "更新栏位失败！" ("field update failed") toast.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.Toast;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

/**
 * 更新栏位结果处理。
 */
class UpdateResultCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    private final FieldUpdateFragment fragment;

    UpdateResultCallback(FieldUpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            // A null userType matches neither code, so it also triggers loginAndPresentInfo.
            if (!"A".equals(fragment.userType) && !"C".equals(fragment.userType))
                fragment.loginAndPresentInfo();
        } else {
            Toast.makeText(fragment.getActivity(), "更新栏位失败！", Toast.LENGTH_SHORT).show();
        }
    }
}
