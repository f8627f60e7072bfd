/*
 * Fills in ShareSDK parameters for each target platform when a notice from HtmlDocFragment is
 * shared. Every branch builds its link from the base URL, switched to https, followed by
 * share.jsp?id= and the fragment's noticeId. SMS and email send plain text holding the title and
 * link, with no URL or image. WeChat and WeChat Moments send a webpage share. QZone, QQ, Sina
 * Weibo and Tencent Weibo set a title, a title link, the site name and the site URL. Any other
 * platform keeps its default parameters.
 */
package com.valnovo.macfamily.activity.fragment;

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
import com.valnovo.macfamily.bean.Urls;

import text.JsonHelper;

class ShareCustomizeCallback implements ShareContentCustomizeCallback {
    final HtmlDocFragment fragment;

    ShareCustomizeCallback(HtmlDocFragment htmlDocFragment) {
        this.fragment = htmlDocFragment;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        String platformName = platform.getName();
        String url = Urls.base.getValue().replace("http:", "https:");
        if (ShortMessage.NAME.equals(platformName)) {
            // Plain text with the URL and image cleared, so the SMS carries the link only inside
            // its text.
            paramsToShare.setShareType(Platform.SHARE_TEXT);
            paramsToShare.setUrl(null);
            paramsToShare.setImagePath(null);
            StringBuilder builder = new StringBuilder();
            builder.append("E路同行公告信息：");
            JsonHelper.appendParts(builder, this.fragment.title, " ", url, "share.jsp?id=");
            builder.append(this.fragment.noticeId);
            paramsToShare.setText(builder.toString());
        } else if (Email.NAME.equals(platformName)) {
            paramsToShare.setShareType(Platform.SHARE_TEXT);
            paramsToShare.setImagePath(null);
            paramsToShare.setUrl(null);
            // Unlike the SMS branch, email also sets a title taken from the app name.
            paramsToShare.setTitle(this.fragment.getString(R.string.app_name));
            StringBuilder builder = new StringBuilder();
            builder.append("E路同行公告信息：");
            JsonHelper.appendParts(builder, this.fragment.title, " ", url, "share.jsp?id=");
            builder.append(this.fragment.noticeId);
            paramsToShare.setText(builder.toString());
        } else if (Wechat.NAME.equals(platformName) || WechatMoments.NAME.equals(platformName)) {
            paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
            paramsToShare.setTitle("E路同行--公告信息 " + this.fragment.title);
            // The text is set to empty, so this share carries just the title and the page URL.
            paramsToShare.setText("");
            paramsToShare.setUrl(url + "share.jsp?id=" + this.fragment.noticeId);
        } else if (QZone.NAME.equals(platformName)) {
            paramsToShare.setTitle(this.fragment.getString(R.string.app_name) + "的公告信息");
            // The QZone, QQ and Sina Weibo branches set identical fields; only the platform check
            // differs.
            paramsToShare.setTitleUrl(url + "share.jsp?id=" + String.valueOf(this.fragment.noticeId));
            paramsToShare.setSite(this.fragment.getString(R.string.app_name));
            paramsToShare.setSiteUrl(url);
        } else if (QQ.NAME.equals(platformName)) {
            paramsToShare.setTitle(this.fragment.getString(R.string.app_name) + "的公告信息");
            paramsToShare.setTitleUrl(url + "share.jsp?id=" + String.valueOf(this.fragment.noticeId));
            paramsToShare.setSite(this.fragment.getString(R.string.app_name));
            paramsToShare.setSiteUrl(url);
        } else if (SinaWeibo.NAME.equals(platformName)) {
            paramsToShare.setTitle(this.fragment.getString(R.string.app_name) + "的公告信息");
            paramsToShare.setTitleUrl(url + "share.jsp?id=" + String.valueOf(this.fragment.noticeId));
            paramsToShare.setSite(this.fragment.getString(R.string.app_name));
            paramsToShare.setSiteUrl(url);
        } else if ("TencentWeibo".equals(platformName)) {
            paramsToShare.setTitle(this.fragment.getString(R.string.app_name) + "的公告信息");
            paramsToShare.setTitleUrl(url + "share.jsp?id=" + String.valueOf(this.fragment.noticeId));
            paramsToShare.setSite(this.fragment.getString(R.string.app_name));
            paramsToShare.setSiteUrl(url);
        }
    }
}
