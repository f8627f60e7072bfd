/*
 * Handles the reply to a contract status update. Only a failure produces any visible effect.
 */
package com.valnovo.macfamily.activity;

import android.widget.Toast;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

/**
 * Reply to the contract status update sent by the send-success screen; a failure is shown as a
 * toast.
 */
class ElectronicSendCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ElectronicSendSuccessActivity activity;

    ElectronicSendCallback(ElectronicSendSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        // On success nothing happens and the screen stays as it is. On failure the returned text
        // is shown as a short toast.
        if (!success) {
            activity.showToast(result, Toast.LENGTH_SHORT);
        }
    }
}
