/*
 * Decides whether SettingActivity shows its new-version tag after a version-check reply. The tag
 * is hidden only when the server's "appVersionCode" is at most the code given at construction and
 * the local version name is not behind the server's "appVersion"; otherwise it is shown.
 */
package com.valnovo.macfamily.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.AppVersionUtil;

class VersionCheckCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final SettingActivity activity;
    final int versionCode;

    VersionCheckCallback(SettingActivity settingActivity, int i) {
        this.activity = settingActivity;
        this.versionCode = i;
    }

    @Override
    public void callback(boolean z, String str, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        if (z) {
            JSONObject parseObject = JSON.parseObject(str);
            int intValue = parseObject.getIntValue("appVersionCode");
            String string = parseObject.getString("appVersion");
            // Underscores and letters are stripped from both names before splitting on dots, so
            // "1.2.3_beta" becomes "1.2.3".
            String replace = AppVersionUtil.getVersionName(this.activity.activity).replace("_", "").replaceAll("[A-Za-z]", "");
            String replace2 = string.replace("_", "").replaceAll("[A-Za-z]", "");
            String[] split = replace.split("\\.");
            String[] split2 = replace2.split("\\.");
            // Only the first part and the last two parts count, so "2.5" weighs 2*10000 + 2*100 +
            // 5 = 20205, and a one-part name indexes -1 and throws. For example, local 1.2.3
            // (10203) against server 1.3.0 (10300) gives -97, which shows the tag.
            int length = split2.length;
            // local version minus server version, each weighted as major*10000 + minor*100 + patch
            int parseInt = ((((Integer.parseInt(split[0]) * 10000) + (Integer.parseInt(split[split.length - 2]) * 100)) + Integer.parseInt(split[split.length - 1])) - (((Integer.parseInt(split2[0]) * 10000) + (Integer.parseInt(split2[length - 2]) * 100)) + Integer.parseInt(split2[length - 1])));
            if (intValue <= this.versionCode
                    && parseInt >= 0) {
                // 8 is View.GONE and 0 below is View.VISIBLE.
                this.activity.binding.newVersionTag.setVisibility(8);
            } else {
                this.activity.binding.newVersionTag.setVisibility(0);
            }
        }
    }
}
