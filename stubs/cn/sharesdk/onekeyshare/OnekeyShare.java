// Stand-in for MobSDK ShareSDK (cn.sharesdk.onekeyshare.OnekeyShare): show() lists the
// platforms; for the one picked the params are built and passed to the customize callback. No
// outside service is reached.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
    String text, title, titleUrl, imagePath, imageUrl, url, site, siteUrl;
    boolean silent;
    ShareContentCustomizeCallback customizeCallback;

    public void setText(String text) { this.text = text; }
    public void setTitle(String title) { this.title = title; }
    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setUrl(String url) { this.url = url; }
    public void setSite(String site) { this.site = site; }
    public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) { customizeCallback = callback; }

    public void show(Context context) {
        final Platform[] platforms = {new Wechat(), new WechatMoments(), new QQ(), new QZone(), new SinaWeibo(), new Email(), new ShortMessage()};
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) names[i] = platforms[i].getName();
        // The library shows its own share panel; this stub lists the platform names in a plain
        // dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names, (dialog, which) -> share(platforms[which]))
                .show();
    }

    void share(Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setText(text);
        params.setTitle(title);
        params.setTitleUrl(titleUrl);
        params.setImagePath(imagePath);
        params.setImageUrl(imageUrl);
        params.setUrl(url);
        params.setSite(site);
        params.setSiteUrl(siteUrl);
        // The flow ends at the callback: unlike OnekeyShare, nothing is shared to the platform
        // afterwards, and silent is never read.
        if (customizeCallback != null) customizeCallback.onShare(platform, params);
    }
}
