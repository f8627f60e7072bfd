/*
 * Acts as the listener for an APK download. It stops the shared download thread and hides the
 * progress mask. On success it makes the file readable, hands it to the installer and exits the
 * app; on failure it shows the message in a dialog.
 */
package com.valnovo.macfamily.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.valnovo.macfamily.CrashApplication;
import com.valnovo.macfamily.view.CustomMask;

import text.JsonHelper;

import java.io.File;
import java.io.IOException;

final class DownloadCompletionCallback implements FileDownloader.DownloadListener {
    final CustomMask mask;

    final Activity activity;

    DownloadCompletionCallback(CustomMask mask, Activity activity) {
        this.mask = mask;
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result, String message, File file) {
        // Stops the looper of SystemUtil.downloadThread and drops its pending work, so no further
        // downloads run after this result.
        SystemUtil.downloadThread.quit();
        SystemUtil.downloadThread.cancelAll();
        if (mask != null) mask.unmask();
        if (result) {
            // chmod 644 gives the file's owner read/write access and everyone else read access.
            String[] args = {"chmod", "644", file.getAbsolutePath()};

            ProcessBuilder processBuilder = new ProcessBuilder(args);
            try {
                // The process is started but never waited for; a failure to start it is only
                // logged.
                processBuilder.start();
            } catch (IOException e) {
                Log.e("SystemUtil", "修改权限失败", e);
            }
            try {
                // Because chmod was not awaited, this one-second sleep is all that separates it
                // from installApk.
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                Log.e("SystemUtil", "线程休眠失败", e);
            }
            // After the path is handed to installApk, the app exits through
            // CrashApplication.exitApp.
            SystemUtil.installApk(activity, file.getAbsolutePath());
            ((CrashApplication) activity.getApplication()).exitApp();
        } else {
            JsonHelper.showMessageDialog((new AlertDialog.Builder(activity)), message);
        }
    }

    @Override
    public void onProgress(long total, long current, float rate) {
        // Rounding makes 41.3 and 41.4 both 41, so the mask updates only when the whole percent
        // changes; exceptions from the update are logged, not thrown.
        int _rate = Math.round(rate);
        if (mask != null && _rate != this.mask.getRate()) {
            try {
                this.mask.updateProcess(_rate);
            } catch (Exception e) {
                Log.e("SystemUtil", "mask 更新进度异常", e);
            }
        }
    }
}
