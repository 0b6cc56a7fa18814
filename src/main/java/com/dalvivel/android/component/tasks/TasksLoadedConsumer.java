package com.dalvivel.android.component.tasks;

/* package */
final class TasksLoadedConsumer implements io.c.e.f {

  private final TasksPresenter presenter;

  TasksLoadedConsumer(TasksPresenter presenter) {

    this.presenter = presenter;
  }

  @Override
  public void a(Object task) {
    // Views are touched only while one is attached.
    if (presenter.h()) {
      presenter.g().showActionSuccess();
    }
  }
}
