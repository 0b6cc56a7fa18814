/*
 * Clears the launcher icon badge through ShortcutBadger and resets the static unread counter to
 * zero.
 */
package com.dalvivel.android.util;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

public final class BadgeUtils {
    public static int unreadBadgeCount;

    public static void resetBadge(Context context) {
        ShortcutBadger.removeCount(context);
        unreadBadgeCount = 0;
    }
}
