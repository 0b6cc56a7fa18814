package com.dalvivel.android.component.groups;

/**
 * Reports a switch failure to the view, if still attached, after hiding progress.
 */
final class GroupLoadErrorConsumer implements io.c.e.f {

    private final GroupsPresenter presenter;

    GroupLoadErrorConsumer(GroupsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(Object data) {
        final Throwable throwable = (Throwable) data;

        if (presenter.h()) {
            ((GroupsView) presenter.g()).hideProgress();
            ((GroupsView) presenter.g()).b(throwable, true);
        }
    }

}
