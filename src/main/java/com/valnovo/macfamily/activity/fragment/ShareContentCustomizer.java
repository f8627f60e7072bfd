/*
 * Adjusts share parameters for each target platform. SMS and e-mail get text-only content from
 * string resources, with the link and image cleared, and e-mail also gets the app name as its
 * title. WeChat and WeChat Moments get a web-page share with a title and a download link. QZone
 * and QQ get the app name as the title plus a title link, and QZone also gets site fields. Any
 * other platform keeps the parameters it arrived with.
 */
package com.valnovo.macfamily.activity.fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.valnovo.macfamily.R;

class ShareContentCustomizer implements ShareContentCustomizeCallback {
    final AboutFragment owner;

    ShareContentCustomizer(AboutFragment owner) {
        this.owner = owner;
    }

    public void onShare(Platform platform, Platform.ShareParams params) {
        String name = platform.getName();
        if (ShortMessage.NAME.equals(name)) {
            // Share type 1 with the URL and image cleared sends plain text only.
            params.setShareType(1);
            params.setUrl(null);
            params.setImagePath(null);
            params.setText(owner.getString(R.string.shareShortMsg));
        } else {
            if (Email.NAME.equals(name)) {
                params.setShareType(1);
                params.setImagePath(null);
                params.setUrl(null);
                params.setTitle(owner.getString(R.string.app_name));
                params.setText(owner.getString(R.string.shareShortMsg));
                return;
            }
            if (!Wechat.NAME.equals(name) && !WechatMoments.NAME.equals(name)) {
                // QZone also gets a site name and site URL, while QQ gets only a title and a title
                // link.
                if (QZone.NAME.equals(name)) {
                    params.setTitle(owner.getString(R.string.app_name));
                    params.setTitleUrl("http://download.example/cczj/macAppDownload.jsp");
                    params.setSite(owner.getString(R.string.app_name));
                    params.setSiteUrl("http://download.example/bcazj/");
                    return;
                }
                if (QQ.NAME.equals(name)) {
                    params.setTitle(owner.getString(R.string.app_name));
                    params.setTitleUrl("http://download.example/cczj/macAppDownload.jsp");
                    return;
                }
                // Platforms not matched above keep the parameters the caller set.
                return;
            }
            // WeChat and WeChat Moments share a web page link
            params.setShareType(4);
            params.setTitle(owner.getString(R.string.shareMsg));
            params.setText("");
            params.setUrl("http://download.example/cczj/macAppDownload.jsp");
        }
    }
}
