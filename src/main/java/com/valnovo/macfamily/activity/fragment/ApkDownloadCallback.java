/*
 * Listener for the package download started from SettingFragment, holding the mask shown while it
 * runs.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.AlertDialog;
import android.widget.Toast;

import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.view.CustomMask;

import java.io.File;

/**
 * End of the settings' package download: the mask goes and the package is installed, or the error
 * is shown.
 */
class ApkDownloadCallback implements FileDownloader.DownloadListener {
    final SettingFragment fragment;
    final CustomMask mask;

    ApkDownloadCallback(SettingFragment fragment, CustomMask mask) {
        this.fragment = fragment;
        this.mask = mask;
    }

    @Override
    public void onResult(boolean result, String message, File file) {
        // The mask is removed before the attached check, so it is taken down even when the result
        // is dropped.
        if (mask != null) {
            mask.unmask();
        }
        // A fragment no longer attached has no activity to install or alert with, so the result is
        // dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        if (result) {
            // Installs from the downloaded file's absolute path.
            SystemUtil.installApk(fragment.getActivity(), file.getAbsolutePath());
        } else {
            new AlertDialog.Builder(fragment.getActivity()).setTitle("下载失败").setMessage(message)
                    .setPositiveButton("确定", null).create().show();
        }
    }

    @Override
    public void onProgress(long total, long current, float rate) {
    }
}
