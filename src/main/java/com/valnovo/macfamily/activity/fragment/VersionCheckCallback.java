/*
 * Handles the reply of SettingFragment's version query. It compares the server's appVersionCode
 * with the installed code passed in. For a newer version it shows a dialog whose confirm button
 * hands apkFileName to the fragment's downloadApk.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

/**
 * Settings' update check: a server version code above the installed one offers the download of the
 * new package; otherwise the app is up to date.
 */
class VersionCheckCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final SettingFragment fragment;
    /**
     * Installed version code, supplied by the caller.
     */
    final int versionCode;

    VersionCheckCallback(SettingFragment fragment, int versionCode) {
        this.fragment = fragment;
        this.versionCode = versionCode;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        // Nothing is shown when the request fails or the fragment has lost its activity, since
        // both the dialog and the toast need one.
        if (!success || fragment.getActivity() == null) {
            return;
        }
        JSONObject json = JSON.parseObject(result);
        final String apkFileName = json.getString("apkFileName");
        // getIntValue gives 0 for a missing code, so such a reply counts as up to date. E.g.
        // server 12 against installed 11 offers the update, while 11 against 11 shows the toast.
        if (json.getIntValue("appVersionCode") > versionCode) {
            new AlertDialog.Builder(fragment.getActivity())
                    .setTitle("发现新版本")
                    .setMessage("最新版本 " + json.getString("appVersion") + "，是否下载更新？")
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fragment.downloadApk(apkFileName);
                        }
                    })
                    .setNegativeButton("下次再说", null)
                    .create().show();
        } else {
            Toast.makeText(fragment.getActivity(), "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }
}
