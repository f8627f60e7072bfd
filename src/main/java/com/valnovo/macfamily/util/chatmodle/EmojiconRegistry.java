/*
 * Lazily creates one shared registry instance; the synchronized accessor makes concurrent first
 * calls receive the same object.
 */
package com.valnovo.macfamily.util.chatmodle;

import java.util.ArrayList;

final public class EmojiconRegistry {
    private static EmojiconRegistry instance = null;

    private EmojiconRegistry() {
        new ArrayList<EaseEmojicon>();
    }

    public static synchronized EmojiconRegistry getInstance() {
        if (instance == null) {
            instance = new EmojiconRegistry();
        }
        return instance;
    }
}
