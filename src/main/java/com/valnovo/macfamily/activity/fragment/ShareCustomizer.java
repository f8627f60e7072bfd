/*
 * ShareSDK content hook for the settings share item. It is called per platform before sending and
 * rewrites the given ShareParams in place for SMS, e-mail, WeChat and WeChat Moments, using the
 * fragment's string resources.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Share content of the settings' "share the app" item: text only for SMS and e-mail, the download
 * page for WeChat; other platforms keep what the caller set.
 */
class ShareCustomizer implements ShareContentCustomizeCallback {
    final SettingFragment fragment;

    ShareCustomizer(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams params) {
        // getString needs the fragment attached to its activity at the moment the share is
        // prepared.
        String name = platform.getName();
        if (ShortMessage.NAME.equals(name) || Email.NAME.equals(name)) {
            params.setShareType(Platform.SHARE_TEXT);
            // URL and image are cleared so SMS and e-mail carry only the app name as title and the
            // shareShortMsg text.
            params.setUrl(null);
            params.setImagePath(null);
            params.setTitle(fragment.getString(R.string.app_name));
            params.setText(fragment.getString(R.string.shareShortMsg));
        } else if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
            // WeChat and Moments get a web page card titled shareMsg, with empty text, pointing at
            // the download page.
            params.setShareType(Platform.SHARE_WEBPAGE);
            params.setTitle(fragment.getString(R.string.shareMsg));
            params.setText("");
            params.setUrl("https://portal.example/bcazj/appDownload.jsp");
        }
    }
}
