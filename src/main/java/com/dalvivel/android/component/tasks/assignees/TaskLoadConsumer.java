/*
 * Once a task has been resolved by name, stores its id on an attached view so later loads go by
 * id; used in the branch that also fetches the user.
 */
package com.dalvivel.android.component.tasks.assignees;

import com.dalvivel.android.model.Task;

final class TaskLoadConsumer implements io.reactivex.functions.Consumer {
  private final TaskAssigneesPresenter presenter;

  @Override
  public final void accept(Object value) {
    Task task = (Task) value;
    if (presenter.isViewAttached()) {
      presenter.getView().setTaskId(task.getId());
    }
  }

  TaskLoadConsumer(TaskAssigneesPresenter presenter) {
    this.presenter = presenter;
  }
}
