/*
 * Shows a failed group-members load as an error on the view, only while the view is attached; the
 * true flag is passed as the pullToRefresh argument.
 */
package com.dalvivel.android.component.tasks.assignees;

final class ErrorConsumer implements io.reactivex.functions.Consumer {
  private final TaskAssigneesPresenter presenter;

  @Override
  public final void accept(Object throwable) {
    Throwable error = (Throwable) throwable;
    if (presenter.isViewAttached()) {
      presenter.getView().showError(error, true);
    }
  }

  ErrorConsumer(TaskAssigneesPresenter presenter) {
    this.presenter = presenter;
  }
}
