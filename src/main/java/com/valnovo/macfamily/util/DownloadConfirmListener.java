/*
 * Confirm handler of the update dialog. A blank file name gets an error toast, and on Wi-Fi the
 * APK is requested through the owner at once. Otherwise a second dialog warns about mobile data
 * use, and its confirm button passes to ContinueDownloadListener.
 */
package com.valnovo.macfamily.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.valnovo.macfamily.activity.MainActivity;

import text.JsonHelper;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final AppUpdateCallback callback;
    final String apkFileName;
    final long apkSize;

    DownloadConfirmListener(AppUpdateCallback callback, String apkFileName, long apkSize) {
        this.callback = callback;
        this.apkFileName = apkFileName;
        this.apkSize = apkSize;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Null, empty and whitespace-only names all count as missing.
        if (apkFileName == null || apkFileName.trim().length() == 0) {
            Toast.makeText(MainActivity.instance, "程式无法下载，apk不存在", Toast.LENGTH_LONG).show();
        } else {
            if (SystemUtil.isWifiConnected(MainActivity.instance)) {
                callback.owner.requestApk(apkFileName);
            } else {
                StringBuffer message = new StringBuffer("");
                new AlertDialog.Builder(callback.owner.context)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle("温馨提示")
                        .setMessage(JsonHelper.newStringBuilder("您当前使用的是移动网络,下载会耗费").append(apkSize > 0 ? SystemUtil.formatFileSize(apkSize) : "").append("流量,是否继续?").toString())
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", new ContinueDownloadListener(this)).show();
            }
        }
    }
}
