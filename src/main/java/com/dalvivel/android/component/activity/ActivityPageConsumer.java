/*
 * Passes each loaded page's offset to the attached view as the next pagination offset; a null
 * offset stops the fragment from requesting more pages.
 */
package com.dalvivel.android.component.activity;

import com.dalvivel.android.data.api.dto.Page;

import io.reactivex.functions.Consumer;

final class ActivityPageConsumer implements Consumer<Page> {
    private final ActivityPresenter presenter;

    @Override
    public final void accept(Page page) {
        if (presenter.isViewAttached()) {
            presenter.getView().setPaginationOffset(page.getOffset());
        }
    }

    ActivityPageConsumer(ActivityPresenter presenter) {
        this.presenter = presenter;
    }
}
