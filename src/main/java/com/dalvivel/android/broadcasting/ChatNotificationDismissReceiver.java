package com.dalvivel.android.broadcasting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvivel.android.util.AppPreferences;

/**
 * Told when a group's chat notification is dismissed (its delete intent carries
 * "extra_group_id"): forgets the chat lines stored for it, so the next push starts afresh.
 */
public class ChatNotificationDismissReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without the extra the id is 0, and the lines stored for group 0 are cleared.
        dismissChatNotifications(context, intent.getIntExtra("extra_group_id", 0));
    }

    /**
     * Static, so it can be called without a broadcast.
     */
    public static void dismissChatNotifications(Context context, int groupId) {
        AppPreferences.clearGroupChatNotifications(context, groupId);
    }
}
