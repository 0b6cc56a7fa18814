package com.dalvivel.android.component.tasks;

/* package */
final class TaskSavedConsumer implements io.reactivex.functions.Consumer {

  private final TasksPresenter presenter;

  TaskSavedConsumer(TasksPresenter presenter) {

    this.presenter = presenter;
  }

  @Override
  public void accept(Object task) {
    // Views are touched only while one is attached.
    if (presenter.isViewAttached()) {
      presenter.getView().showActionSuccess();
      // The saved task may have moved between categories or out of the list, so it reloads.
      presenter.getView().loadData(true);
    }
  }
}
