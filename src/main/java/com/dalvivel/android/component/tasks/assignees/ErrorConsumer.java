package com.dalvivel.android.component.tasks.assignees;

/**
 * Shows a failure to load members, but only while the view is attached.
 */
final class ErrorConsumer implements io.c.e.f {
  private final TaskAssigneesPresenter presenter;

  @Override
  public final void a(Object throwable) {
    TaskAssigneesPresenter presenter = this.presenter;
    Throwable error = (Throwable) throwable;
    if (presenter.isViewAttached()) {
      presenter.getView().b(error, true);
    }
  }

  ErrorConsumer(TaskAssigneesPresenter presenter) {
    this.presenter = presenter;
  }
}
