/*
 * Handles a failed group switch: if the presenter's view is still attached, it closes the progress
 * dialog and shows the error, otherwise the error is dropped.
 */
package com.dalvivel.android.component.groups;

final class GroupLoadErrorConsumer implements io.reactivex.functions.Consumer {

    private final GroupsPresenter presenter;

    GroupLoadErrorConsumer(GroupsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object data) {
        final Throwable throwable = (Throwable) data;

        if (presenter.isViewAttached()) {
            presenter.getView().hideProgress();
            presenter.getView().showError(throwable, true);
        }
    }

}
