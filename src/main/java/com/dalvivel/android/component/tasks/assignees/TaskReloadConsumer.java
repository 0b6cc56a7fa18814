/*
 * Once a task has been resolved by name, stores its id on an attached view so later loads go by
 * id; used in the branch where the user is already known.
 */
package com.dalvivel.android.component.tasks.assignees;

import com.dalvivel.android.model.Task;

final class TaskReloadConsumer implements io.reactivex.functions.Consumer {
  private final TaskAssigneesPresenter presenter;

  @Override
  public final void accept(Object value) {
    Task task = (Task) value;
    if (presenter.isViewAttached()) {
      presenter.getView().setTaskId(task.getId());
    }
  }

  TaskReloadConsumer(TaskAssigneesPresenter presenter) {
    this.presenter = presenter;
  }
}
