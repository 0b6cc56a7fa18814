package com.dalvivel.android.component;

import com.dalvivel.android.model.Group;
import com.dalvivel.android.model.User;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * The main screen as GroupPresenter sees it: the current group and user, the unread count and
 * progress while a group loads.
 */
public interface GroupsView extends MvpView {

    void showUser(User user);

    void showUnreadCount(int unreadNotificationCount);

    /**
     * Starts the progress shown while a group loads; hideLoading ends it.
     */
    void showLoading();

    void hideLoading();

    /**
     * A failed refresh only logs; a failed first load closes the screen.
     */
    void showError(Throwable e, boolean isRefresh);

    /**
     * Replaces the group on screen; called once the group has loaded.
     */
    void showGroup(Group group);
}
