/*
 * Finishes an APK download. Every result first shuts down the task's downloader and hides the
 * optional progress mask. On success it starts chmod on the file, waits one second, installs the
 * APK and calls exitApp on the application; on failure it shows errorInfo in a dialog. Progress
 * updates reach the mask only when the rounded percentage changes.
 */
package com.valnovo.macfamily.util;

import android.app.AlertDialog;
import android.util.Log;

import com.valnovo.macfamily.CrashApplication;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.view.CustomMask;

import text.JsonHelper;

import java.io.File;
import java.io.IOException;

class ApkDownloadCallback implements FileDownloader.DownloadListener {
    final CustomMask mask;
    final HttpRequestManager task;

    ApkDownloadCallback(HttpRequestManager task, CustomMask mask) {
        this.task = task;
        this.mask = mask;
    }

    @Override
    public void onResult(boolean isState, String errorInfo, File file) {
        // quit and release run for both outcomes, so the downloader is finished with whether the
        // install follows or an error dialog is shown.
        task.downloader.quit();
		task.downloader.release();
        if (mask != null)
            mask.unmask();
        if (isState) {
            ProcessBuilder pb = new ProcessBuilder("chmod", "-R", "644", file.getAbsolutePath());
            try {
                Process process = pb.start();
            } catch (IOException e) {
                Log.e("HttpJsonAsyncTask", "修改权限失败", e);
            }
            // The chmod process is started but not waited on, so this one-second sleep is the only
            // pause between starting it and the install.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("HttpJsonAsyncTask", "线程休眠失败", e);
            }
            SystemUtil.installApk(task.context, file.getAbsolutePath());
            ((CrashApplication) MainActivity.instance.getApplication()).exitApp();
        } else {
            JsonHelper.showErrorDialog(new AlertDialog.Builder(task.context), errorInfo);
        }
    }

    @Override
    public void onProgress(long fileSize, long downLoadedSize, float rate) {
        // Rounding first means 41.6 and 42.4 both become 42, so many small progress steps cause
        // one updateProcess call.
        int intRate = Math.round(rate);
        //如果进度与之前进度相等，则不更新，如果更新太频繁，否则会造成界面卡顿
        if (mask != null && intRate != mask.getRate()) {
            try {
                mask.updateProcess(intRate);
            } catch (Exception e) {
                Log.e("HttpJsonAsyncTask", "mask 更新进度异常", e);
            }
        }
    }
}
