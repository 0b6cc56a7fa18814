/*
 * Passes each loaded page's offset to the attached view, which stores it for the next page
 * request. If no view is attached, the offset is dropped.
 */
package com.dalvivel.android.component.notifications;

import com.dalvivel.android.data.api.dto.NotificationsPageDTO;

import io.reactivex.functions.Consumer;

final class OffsetConsumer implements Consumer<NotificationsPageDTO> {

    private final NotificationsPresenter presenter;

    OffsetConsumer(NotificationsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(NotificationsPageDTO page) {
        if (presenter.isViewAttached()) {
            presenter.getView().setPaginationOffset(page.getOffset());
        }
    }
}
