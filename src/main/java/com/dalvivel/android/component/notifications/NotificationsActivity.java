/*
 * Hosts the notifications list fragment under a toolbar with back navigation. Each time it
 * resumes, it resets the app badge, cancels every notification the app has shown in the system
 * tray, and asks the group-dismiss receiver to dismiss notifications. Opening the list or
 * returning to it therefore clears outstanding alerts.
 */
package com.dalvivel.android.component.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.dalvivel.android.base.activity.BaseToolbarFragmentActivity;
import com.dalvivel.android.broadcasting.NotificationGroupDismissReceiver;
import com.dalvivel.android.util.BadgeUtils;
import com.rabbitsoft.skillway.R;

public class NotificationsActivity extends BaseToolbarFragmentActivity {

    @Override
    protected final Fragment createFragment() {
        return NotificationsFragment.newInstance();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NotificationsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_notifications);
        setupBackNavigation();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs in onResume rather than onCreate, so coming back to the screen also clears
        // alerts that arrived while it was in the background.
        BadgeUtils.resetBadge(this);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.cancelAll();

        NotificationGroupDismissReceiver.dismissNotifications(this);
    }
}
