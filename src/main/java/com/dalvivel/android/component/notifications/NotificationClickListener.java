/*
 * Forwards a tap on one notification row to the adapter, which hands the notification fixed at
 * construction to its item listener. The adapter creates one of these per bind, and only when a
 * listener is set.
 */
package com.dalvivel.android.component.notifications;

import android.view.View;

import com.dalvivel.android.model.Notification;

final class NotificationClickListener implements View.OnClickListener {

    private final NotificationsAdapter adapter;
    private final Notification notification;

    NotificationClickListener(NotificationsAdapter adapter, Notification notification) {
        this.adapter = adapter;
        this.notification = notification;
    }

    @Override
    public final void onClick(View v) {
        adapter.onNotificationClick(notification);
    }
}
