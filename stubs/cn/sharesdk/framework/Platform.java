// Stand-in for MobSDK ShareSDK (cn.sharesdk.framework.Platform): a plain stand-in for a share
// target; it reaches no outside service.
package cn.sharesdk.framework;

/**
 * Unlike ShareSDK, this stub has no share call and ShareParams has no getters, so nothing set here
 * is sent.
 */
public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;

    public abstract String getName();

    public static class ShareParams {
        String text, title, titleUrl, imagePath, imageUrl, url, site, siteUrl;
        int shareType = SHARE_TEXT;

        public void setText(String text) { this.text = text; }
        public void setTitle(String title) { this.title = title; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setUrl(String url) { this.url = url; }
        public void setSite(String site) { this.site = site; }
        public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
        public void setShareType(int shareType) { this.shareType = shareType; }
    }
}
