// Stand-in for MobSDK ShareSDK (cn.sharesdk.wechat.utils.WXMediaMessage): a message from WeChat.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;
}
