/*
 * Adjusts OnekeyShare content for each target platform just before a share from
 * UserManagerFragment. The platform name picks one branch. SMS and email send plain text only.
 * WeChat and Moments share a webpage with the share message as title. QZone and QQ set a title
 * link, and QZone also sets a site name and URL. Any other platform keeps the text, title and
 * image path set by the caller.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.valnovo.macfamily.R;

class ShareCustomizer implements ShareContentCustomizeCallback {

    final UserManagerFragment fragment;

    ShareCustomizer(UserManagerFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        String platName = platform.getName();
        // The names are compared with constant-first equals, so a null platform name falls through
        // every branch and changes nothing.
        if (ShortMessage.NAME.equals(platName)) {
            paramsToShare.setShareType(Platform.SHARE_TEXT);
            // Clearing the URL and the image path drops the logo set by the caller, so only the
            // short message text is sent.
            paramsToShare.setUrl(null);
            paramsToShare.setImagePath(null);
            paramsToShare.setText(fragment.getString(R.string.shareShortMsg));
        } else if (Email.NAME.equals(platName)) {
            paramsToShare.setShareType(Platform.SHARE_TEXT);
            paramsToShare.setImagePath(null);
            paramsToShare.setUrl(null);
            // Email is the only text-only branch that sets a title, taken from the app name.
            paramsToShare.setTitle(fragment.getString(R.string.app_name));
            paramsToShare.setText(fragment.getString(R.string.shareShortMsg));
        } else if (Wechat.NAME.equals(platName) || WechatMoments.NAME.equals(platName)) {
            paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
            paramsToShare.setTitle(fragment.getString(R.string.shareMsg));
            // The empty text replaces the caller's default share text, so the title is the only
            // message on the webpage card.
            paramsToShare.setText("");
            paramsToShare.setUrl("http://download.example/ccm/appDownload.htmx");
        } else if (QZone.NAME.equals(platName)) {
            paramsToShare.setTitle(fragment.getString(R.string.app_name));
            paramsToShare.setTitleUrl("http://download.example/ccm/appDownload.htmx");
            paramsToShare.setSite(fragment.getString(R.string.app_name));
            paramsToShare.setSiteUrl("http://site.example/ccm/");
        } else if (QQ.NAME.equals(platName)) {
            paramsToShare.setTitle(fragment.getString(R.string.app_name));
            paramsToShare.setTitleUrl("http://download.example/ccm/appDownload.htmx");
        }
    }
}
