/*
 * Mosby content view for the notification list, extended with a setter through which the presenter
 * hands over the next page's offset.
 */
package com.dalvivel.android.component.notifications;

import com.dalvivel.android.base.view.ContentView;
import com.dalvivel.android.model.Notification;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

import java.util.List;

public interface NotificationsView extends ContentView<List<Notification>>, MvpLceView<List<Notification>> {
    void setPaginationOffset(String offset);
}
