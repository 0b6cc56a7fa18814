/*
 * Reports each loaded dashboard page to the attached view by calling setError: true when the page
 * says there are no more pages, and false otherwise.
 */
package com.dalvivel.android.component.dashboard;

import com.dalvivel.android.data.api.dto.Page;

import io.reactivex.functions.Consumer;

final class GroupDashboardPageConsumer implements Consumer<Page> {
    private final GroupDashboardPresenter presenter;

    @Override
    public final void accept(Page page) {
        if (presenter.isViewAttached()) {
            presenter.getView().setError(!page.hasMore());
        }
    }

    GroupDashboardPageConsumer(GroupDashboardPresenter presenter) {
        this.presenter = presenter;
    }
}
