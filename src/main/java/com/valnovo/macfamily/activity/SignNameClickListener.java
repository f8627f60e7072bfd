/*
 * On a click in SignDetailActivity, opens the signature upload screen when no pending text is
 * stored; otherwise it shows the existing signature through SignDetailActivity.showSignature.
 */
package com.valnovo.macfamily.activity;

import android.content.Intent;
import android.view.View;

import com.valnovo.macfamily.pubModel.activity.UploadSignNameActivity;

/**
 * 点击电子签名布局，进入电子签名界面
 */
class SignNameClickListener implements View.OnClickListener {

    final SignDetailActivity activity;

    SignNameClickListener(SignDetailActivity signDetailActivity) {
        this.activity = signDetailActivity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.pendingText == null || "".equals(this.activity.pendingText)) {
            Intent intent = new Intent(this.activity, UploadSignNameActivity.class);
            intent.putExtra("type", "workFlowSign");
            // The result comes back to the activity with request code 12346, so the result handler
            // must check for that value.
            this.activity.startActivityForResult(intent, 12346);
            return;
        }
        SignDetailActivity.showSignature(this.activity);
    }
}
