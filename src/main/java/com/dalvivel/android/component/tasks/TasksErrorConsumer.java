/*
 * Casts each emitted error to a Throwable and, only while TasksPresenter still has its view
 * attached, passes it to showError with true.
 */
package com.dalvivel.android.component.tasks;

/* package */
final class TasksErrorConsumer implements io.reactivex.functions.Consumer {
  private final TasksPresenter presenter;

  TasksErrorConsumer(TasksPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void accept(Object o) {
    Throwable throwable = (Throwable) o;
    if (presenter.isViewAttached()) {
      //view is attached
      presenter.getView().showError(throwable, true);
    }
  }
}
