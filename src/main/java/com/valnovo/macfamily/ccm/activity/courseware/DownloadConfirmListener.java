/*
 * Dialog button handler that starts the download described by the DownloadClickListener it holds,
 * using that listener's adapter and saved row views.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

    final DownloadClickListener clickListener;

    DownloadConfirmListener(DownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadClickListener l = clickListener;
        l.adapter.startDownload(l.iconView, l.textView, l.buttonLayout, l.downloadManager, l.url, l.fileInfo);
    }
}
