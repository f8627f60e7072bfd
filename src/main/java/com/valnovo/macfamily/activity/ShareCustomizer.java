/*
 * Adjusts the shared content for each target platform when SettingActivity shares the app. SMS and
 * email get plain text from shareShortMsg with URL and image cleared. The two WeChat targets get a
 * web-page card, and QQ, QZone and Sina Weibo get title-link and site fields. Platforms not
 * matched by name keep the parameters they were given.
 */
package com.valnovo.macfamily.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.valnovo.macfamily.R;

class ShareCustomizer implements ShareContentCustomizeCallback {
    final SettingActivity activity;

    ShareCustomizer(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams shareParams) {
        // The platform name is compared with each SDK class's NAME constant in turn, and the first
        // match wins.
        String name = platform.getName();
        if (ShortMessage.NAME.equals(name)) {
            shareParams.setShareType(Platform.SHARE_TEXT);
            // Clearing the URL and image path leaves a text-only message.
            shareParams.setUrl(null);
            shareParams.setImagePath(null);
            shareParams.setText(this.activity.getString(R.string.shareShortMsg));
        } else if (Email.NAME.equals(name)) {
            shareParams.setShareType(Platform.SHARE_TEXT);
            shareParams.setImagePath(null);
            shareParams.setUrl(null);
            shareParams.setTitle(this.activity.getString(R.string.app_name));
            // Email, unlike SMS, also gets the app name as its title.
            shareParams.setText(this.activity.getString(R.string.shareShortMsg));
        } else if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            shareParams.setTitle(this.activity.getString(R.string.shareMsg));
            // The WeChat card uses the shareMsg string as its title with an empty body text.
            shareParams.setText("");
            shareParams.setUrl("https://portal.example/bcazj/appDownload.jsp");
        } else if (QZone.NAME.equals(name)) {
            shareParams.setTitle(this.activity.getString(R.string.app_name));
            shareParams.setTitleUrl("https://portal.example/bcazj/appDownload.jsp");
            shareParams.setSite(this.activity.getString(R.string.app_name));
            shareParams.setSiteUrl("https://portal.example/");
        } else if (QQ.NAME.equals(name)) {
            shareParams.setTitle(this.activity.getString(R.string.app_name));
            shareParams.setTitleUrl("https://portal.example/bcazj/appDownload.jsp");
            shareParams.setSite(this.activity.getString(R.string.app_name));
            shareParams.setSiteUrl("https://portal.example/");
        } else if (SinaWeibo.NAME.equals(name)) {
            // Of the three link-style targets, only Sina Weibo also forces the web-page share
            // type.
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            shareParams.setTitle(this.activity.getString(R.string.app_name));
            shareParams.setTitleUrl("https://portal.example/bcazj/appDownload.jsp");
            shareParams.setSite(this.activity.getString(R.string.app_name));
            shareParams.setSiteUrl("https://portal.example/");
        }
    }
}
