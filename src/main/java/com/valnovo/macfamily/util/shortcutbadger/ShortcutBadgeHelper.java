/*
 * Two static entry points that both pass the count straight to ShortcutBadger.applyCount and
 * return its success flag, so applyBadge behaves exactly like applyCount.
 */
package com.valnovo.macfamily.util.shortcutbadger;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Sets the unread count on the launcher icon (ShortcutBadger library).
 */
public class ShortcutBadgeHelper {

    public static boolean applyCount(Context context, int count) {
        return ShortcutBadger.applyCount(context, count);
    }

    public static boolean applyBadge(Context context, int count) {
        return ShortcutBadger.applyCount(context, count);
    }
}
