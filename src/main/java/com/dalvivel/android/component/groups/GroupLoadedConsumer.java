/*
 * Handles a successful group switch: if the view is still attached, it closes the progress dialog
 * and passes the loaded group to the view's selection callback, otherwise nothing happens.
 */
package com.dalvivel.android.component.groups;

import com.dalvivel.android.model.Group;

final class GroupLoadedConsumer implements io.reactivex.functions.Consumer {

    private final GroupsPresenter presenter;

    GroupLoadedConsumer(GroupsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object data) {
        final Group group = (Group) data;

        if (presenter.isViewAttached()) {
            presenter.getView().hideProgress();
            presenter.getView().onGroupSelected(group);
        }
    }

}
