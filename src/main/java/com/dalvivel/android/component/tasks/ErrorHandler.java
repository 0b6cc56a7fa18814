/*
 * Error path of the save-offline request: shows the throwable on the fragment, then dismisses its
 * progress dialog.
 */
package com.dalvivel.android.component.tasks;

final class ErrorHandler implements io.reactivex.functions.Consumer {
    private final TasksFragment fragment;

    @Override
    public final void accept(Object data) {
        fragment.showError((Throwable) data, true);
        fragment.hideProgress();
    }

    ErrorHandler(TasksFragment fragment) {
        this.fragment = fragment;
    }
}
