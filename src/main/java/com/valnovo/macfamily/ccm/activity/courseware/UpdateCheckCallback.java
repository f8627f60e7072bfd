/*
 * Handles the start page's version-check reply. When the server's appVersionCode is above the
 * installed versionCode, a dialog offers the new package with both version names and its size.
 * "Update" downloads it through IndexFragment, while "later", an up-to-date app or a failed check
 * goes on to IndexFragment's token validation.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;

/**
 * The start page's update check: a server version code above the installed one offers the new
 * package; declining it, an up-to-date app or a failed check goes on to the token check.
 */
class UpdateCheckCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final IndexFragment fragment;
    final int versionCode;
    final String versionName;

    UpdateCheckCallback(IndexFragment fragment, int versionCode, String versionName) {
        this.fragment = fragment;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        // A fragment detached before the reply has no activity for the dialog, so nothing further
        // runs, not even the token check.
        if (fragment.getActivity() == null) {
            return;
        }
        JSONObject json = success ? JSON.parseObject(result) : null;
        // For example, with installed versionCode 12, a reply of 12 or lower, or a missing code
        // read as 0, goes to the token check, while 13 shows the dialog.
        if (json == null || json.getIntValue("appVersionCode") <= versionCode) {
            IndexFragment.validateToken(fragment);
            return;
        }
        final String apkFileName = json.getString("apkFileName");
        // The dialog cannot be cancelled, so one of the buttons must be chosen. Updating skips the
        // token check, and only "later" continues to it.
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle("发现新版本")
                .setMessage("当前版本: " + versionName + "\n最新版本: " + json.getString("appVersion")
                        + "\n安装包大小: " + IndexFragment.formatSize(fragment, json.getDoubleValue("apkSize")))
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IndexFragment.downloadApk(fragment, apkFileName);
                    }
                })
                .setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IndexFragment.validateToken(fragment);
                    }
                })
                .create().show();
    }
}
