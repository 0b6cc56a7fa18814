package com.dalvivel.android.component.tasks;

/* package */
final class TasksErrorConsumer implements io.c.e.f {
  private final TasksPresenter presenter;

  TasksErrorConsumer(TasksPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * The argument is cast to Throwable, so only errors may be passed here.
   */
  @Override
  public void a(Object o) {
    Throwable throwable = (Throwable) o;
    if (presenter.h()) {
      //view is attached
      presenter.g().b(throwable, true);
    }
  }
}
