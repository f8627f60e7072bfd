/*
 * Confirm handler of the mobile-data warning; it requests the APK using the owner and file name
 * held by DownloadConfirmListener.
 */
package com.valnovo.macfamily.util;

import android.content.DialogInterface;

class ContinueDownloadListener implements DialogInterface.OnClickListener {
    final DownloadConfirmListener listener;

    ContinueDownloadListener(DownloadConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.callback.owner.requestApk(listener.apkFileName);
    }
}
