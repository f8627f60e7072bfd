/*
 * Ends the app-update download started from IndexFragment. The loading dialog is dismissed first,
 * whatever the result. Then a successful download hands the file's path to SystemUtil.installApk,
 * and a failed one shows the downloader's message.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.widget.Toast;

import com.valnovo.macfamily.ccm.http.LoadingDialog;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.util.SystemUtil;

import java.io.File;

/**
 * Ends the update download: closes the progress dialog, then installs the package or says why
 * it could not be fetched.
 */
class ApkDownloadCallback implements FileDownloader.DownloadListener {
    final IndexFragment fragment;
    final LoadingDialog dialog;

    ApkDownloadCallback(IndexFragment fragment, LoadingDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean success, String message, File file) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // A fragment detached during the download has no activity, so neither the install nor the
        // toast is attempted.
        if (fragment.getActivity() == null) {
            return;
        }
        if (success) {
            SystemUtil.installApk(fragment.getActivity(), file.getAbsolutePath());
        } else {
            Toast.makeText(fragment.getActivity(), "程序下载失败：" + message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Progress is ignored, so the dialog shows no download figures.
     */
    @Override
    public void onProgress(long total, long current, float rate) {
    }
}
