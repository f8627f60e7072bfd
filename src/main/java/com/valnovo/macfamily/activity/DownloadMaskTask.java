/*
 * Wraps the creation of the download mask in a Runnable, so the activity can schedule it rather
 * than run it inline.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.view.CustomMask;

/**
 * Shows the attachment-download mask on the activity.
 */
class DownloadMaskTask implements Runnable {
    final SignDetailActivity activity;

    DownloadMaskTask(SignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The mask is stored in the activity's mask field, so the activity keeps hold of the mask
        // it shows.
        activity.mask = CustomMask.mask(activity, "附件下载中...");
    }
}
