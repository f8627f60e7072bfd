/*
 * Holds one fixed table of emoticons, each pairing a drawable with its bracketed text.
 */
package com.valnovo.macfamily.util.chatmodle;

import com.valnovo.macfamily.R;

/**
 * The emoticons a chat message can hold, written as "[name]" in its text.
 */
public class DefaultEmojicons {

    private static final EaseEmojicon[] ALL = {
            new EaseEmojicon(R.drawable.emoji_smile, "[微笑]"),
            new EaseEmojicon(R.drawable.emoji_laugh, "[大笑]"),
            new EaseEmojicon(R.drawable.emoji_sad, "[难过]"),
            new EaseEmojicon(R.drawable.emoji_heart, "[爱心]"),
    };

    /**
     * Returns the shared array itself, not a copy, so writing into it changes the table for every
     * caller.
     */
    public static EaseEmojicon[] getAll() {
        return ALL;
    }
}
