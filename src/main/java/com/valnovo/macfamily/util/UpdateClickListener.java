/*
 * Handles the update button of the version dialog. It checks the APK name, then downloads at once
 * on Wi-Fi or asks for confirmation on other networks. ConfirmDownloadListener and
 * CancelDownloadListener read this object's dialog, file name and callback chain.
 */
package com.valnovo.macfamily.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class UpdateClickListener implements View.OnClickListener {
    final VersionCheckListener versionListener;
    final String apkFileName;
    final JSONObject translations;
    final Dialog dialog;
    final long apkSize;

    UpdateClickListener(VersionCheckListener versionListener, String apkFileName, JSONObject translations, Dialog dialog, long apkSize) {
        this.versionListener = versionListener;
        this.apkFileName = apkFileName;
        this.translations = translations;
        this.dialog = dialog;
        this.apkSize = apkSize;
    }

    @Override
    public void onClick(View v) {
        // A null or blank file name only shows a toast, and the update dialog stays open.
        if (apkFileName == null || apkFileName.trim().length() == 0) {
            Toast.makeText(versionListener.updateCheck.activity, 
                LanguageTranslator.getStringOrEmpty(translations, "程式无法下载，apk不存在"), 
                Toast.LENGTH_LONG).show();
            return;
        }

        // On Wi-Fi the update dialog closes and the download starts without asking.
        if (SystemUtil.isWifiConnected(versionListener.updateCheck.activity)) {
            dialog.dismiss();
            SystemUtil.downloadApk(versionListener.updateCheck.activity, apkFileName);
        } else {
            // If formatFileSize throws, the confirmation message shows -1 as the size.
            String sizeStr = "-1";
            try {
                sizeStr = SystemUtil.formatFileSize(apkSize);
            } catch (Exception e) {
                // ignore
            }
            String confirmMsg = LanguageTranslator.getStringOrEmpty(translations, "您当前使用的是移动网络，下载会耗费") + 
                               sizeStr + 
                               LanguageTranslator.getStringOrEmpty(translations, " 流量，是否继续?");
            // The confirmation cannot be dismissed with back or an outside tap, so one of its two
            // buttons must be chosen. The update dialog stays open underneath until then, and both
            // buttons close it.
            new AlertDialog.Builder(versionListener.updateCheck.activity)
                    .setTitle(LanguageTranslator.getStringOrEmpty(translations, "温馨提示"))
                    .setMessage(confirmMsg)
                    .setCancelable(false)
                    .setPositiveButton(LanguageTranslator.getStringOrEmpty(translations, "确认"), 
                        new ConfirmDownloadListener(this))
                    .setNegativeButton(LanguageTranslator.getStringOrEmpty(translations, "取消"), 
                        new CancelDownloadListener(this))
                    .show();
        }
    }
}
