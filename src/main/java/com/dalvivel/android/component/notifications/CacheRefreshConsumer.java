/*
 * Reacts to integers published through IntBroadcaster. When the value is zero and a view is
 * attached, the notifications list reloads with pull-to-refresh, which replaces the cached first
 * page.
 */
package com.dalvivel.android.component.notifications;

import io.reactivex.functions.Consumer;

final class CacheRefreshConsumer implements Consumer<Integer> {

    private final NotificationsPresenter presenter;

    CacheRefreshConsumer(NotificationsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Integer value) {
        // The boxed value unboxes here, so a null would throw.
        if (presenter.isViewAttached() && value == 0) {
            presenter.getView().loadData(true);
        }
    }
}
