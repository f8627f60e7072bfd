/*
 * Runnable that shows a loading mask for the attachment download and stores it in the activity's
 * mask field.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.view.CustomMask;

class SignDetailMaskRunnable implements Runnable {
    final SignDetailActivity activity;

    SignDetailMaskRunnable(SignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mask = CustomMask.mask(activity, "附件下载中...");
    }
}
