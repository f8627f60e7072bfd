/*
 * Handles the positive button of the mobile-data confirmation dialog by closing the update dialog
 * and starting the APK download of the stored file name in the checking activity.
 */
package com.valnovo.macfamily.util;

import android.content.DialogInterface;

class ConfirmDownloadListener implements DialogInterface.OnClickListener {
    final UpdateClickListener updateClick;

    ConfirmDownloadListener(UpdateClickListener updateClick) {
        this.updateClick = updateClick;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        updateClick.dialog.dismiss();
        SystemUtil.downloadApk(updateClick.versionListener.updateCheck.activity, updateClick.apkFileName);
    }
}
