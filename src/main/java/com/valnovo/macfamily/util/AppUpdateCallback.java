/*
 * Handles the reply to an app version query and offers an update when the server's build is newer
 * than the running one. The JSON is parsed, the version is compared, and on a newer build a dialog
 * opens whose confirm button is a DownloadConfirmListener. That listener reaches back through this
 * object's owner to request the APK. When the build is not newer, a toast reports the app is
 * current. A failed request does nothing at all.
 */
package com.valnovo.macfamily.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

import text.JsonHelper;

class AppUpdateCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final HttpRequestManager owner;
    /**
     * currentVersion is the running app's dotted version name and versionCode its build number.
     * prompt is put first in the dialog message.
     */
    final String prompt;final String currentVersion;final int versionCode;
    
    AppUpdateCallback(HttpRequestManager owner, String currentVersion, int versionCode, String prompt) {
        this.owner = owner;
        this.currentVersion = currentVersion;
        this.versionCode = versionCode;
        this.prompt = prompt;
    }

    @Override
    public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject result = JSON.parseObject(json);
            final int appVersionCode = result.getIntValue("appVersionCode");
            String appVersion = result.getString("appVersion");
            long apkSize = result.getLongValue("apkSize");
            String[] vArray = currentVersion.split("\\.");
            String[] dArray = appVersion.split("\\.");
            // version names are compared as first * 10000 + second-to-last * 100 + last
            int currentVersionCode = Integer.parseInt(vArray[0]) * 10000 + Integer.parseInt(vArray[vArray.length - 2]) * 100 +
                    Integer.parseInt(vArray[vArray.length - 1]) ;
            int dataBaseVersionCode = Integer.parseInt(dArray[0]) * 10000 + Integer.parseInt(dArray[dArray.length - 2]) * 100 +
                    Integer.parseInt(dArray[dArray.length - 1]) ;
            int vfDegree = currentVersionCode - dataBaseVersionCode;
            // An update is offered when the server build number is higher, or equal but with a
            // higher encoded name. With build 5 on both sides, current "1.2.3" (10203) against
            // server "1.2.4" (10204) gives vfDegree -1, so the dialog opens.
            if (appVersionCode > versionCode || (appVersionCode == versionCode && vfDegree < 0) ) {
                final String apkFileName = result.getString("apkFileName");
                StringBuffer message = new StringBuffer();

                message.append(prompt + "\r\n" + "是否更新？\r\n"
                        + "当前版本: " + currentVersion + "；\r\n" + "最新版本: " + appVersion);
                // The size line is added only for a positive size; getLongValue yields 0 when
                // apkSize is absent.
                if (apkSize > 0) {
                    message.append(JsonHelper.newStringBuilder("；\r\n下載大小: ").append(apkSize > 0 ? SystemUtil.formatFileSize(apkSize) : "").append("。").toString());
                }
                // setCancelable(false) is applied to the dialog returned by show(), so only the
                // two buttons close it.
                new AlertDialog.Builder(owner.context)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle("温馨提示")
                        .setMessage(message.toString())
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确认", new DownloadConfirmListener(this, apkFileName, apkSize)).show().setCancelable(false);
            } else {
                // The toast uses the static MainActivity.instance, not owner.context.
                Toast.makeText(MainActivity.instance, "无需更新，版本已为最新", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
