/*
 * Immutable pair of a drawable resource id and the text that stands for it, both fixed when the
 * object is built.
 */
package com.valnovo.macfamily.util.chatmodle;

/**
 * One emoticon of the chat: the text that stands for it in a message and its icon.
 */
public class EaseEmojicon {

    private final int icon;
    private final String emojiText;

    public EaseEmojicon(int icon, String emojiText) {
        this.icon = icon;
        this.emojiText = emojiText;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }
}
