/*
 * Handles the server reply to a phone rebind for the given activity, using only the success flag
 * and the message text.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

/**
 * Reply to the e-sign phone binding (UPDATE_AUTO_MES): on success the rebind screen closes,
 * otherwise the message is shown.
 */
class ElectronicRebindCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ElectronicReBindPhoneActivity activity;

    ElectronicRebindCallback(ElectronicReBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(boolean success, String message, HttpJsonAsyncOptions options) {
        // On success a fixed confirmation is shown and the screen closes. On failure it stays open
        // so the user can retry.
        if (success) {
            activity.showToast("手机号绑定成功", 2000);
            activity.finish();
        } else {
            // The server's message is shown as it is and may be null or empty.
            activity.showToast(message, 2000);
        }
    }
}
