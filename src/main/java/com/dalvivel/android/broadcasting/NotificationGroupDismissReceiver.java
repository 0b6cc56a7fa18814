package com.dalvivel.android.broadcasting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvivel.android.util.AppPreferences;

/**
 * Told when the notifications summary is dismissed: forgets the stored notification lines.
 */
public class NotificationGroupDismissReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read, so any broadcast reaching here clears all stored lines.
        dismissNotifications(context);
    }

    /**
     * Forgets the stored notification lines, as the notifications screen does once it shows them.
     */
    public static void dismissNotifications(Context context) {
        AppPreferences.clearActiveNotifications(context);
    }
}
