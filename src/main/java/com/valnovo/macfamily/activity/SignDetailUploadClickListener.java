/*
 * Click handler for the approve button of the sign detail screen, branching on whether the
 * activity holds a signature in pendingText.
 */
package com.valnovo.macfamily.activity;

import android.content.Intent;
import android.view.View;

import com.valnovo.macfamily.pubModel.activity.UploadSignNameActivity;

/**
 * 通过: without a stored signature the signature screen opens first (request 12345, which then
 * approves); with one the approval is confirmed at once.
 */
class SignDetailUploadClickListener implements View.OnClickListener {
    final SignDetailActivity activity;

    SignDetailUploadClickListener(SignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Null and empty both count as no signature; the signature screen learns its purpose from
        // the "type" extra, and its result returns to the activity under request code 12345.
        if (activity.pendingText == null || "".equals(activity.pendingText)) {
            Intent intent = new Intent(activity, UploadSignNameActivity.class);
            intent.putExtra("type", "workFlowSign");
            activity.startActivityForResult(intent, 12345);
            return;
        }
        // confirmApprove is static and takes the activity explicitly.
        SignDetailActivity.confirmApprove(activity);
    }
}
