/*
 * Zips the resolved task with the current user, pushes the user's id to an attached view as a side
 * effect, and emits the task unchanged for the request fetch that follows.
 */
package com.dalvivel.android.component.tasks.assignees;

import com.dalvivel.android.model.Task;
import com.dalvivel.android.model.User;

final class TaskUserCombiner implements io.reactivex.functions.BiFunction {
  private final TaskAssigneesPresenter presenter;

  @Override
  public final Object apply(Object task, Object user) {
    Task loadedTask = (Task) task;
    User currentUser = (User) user;
    if (presenter.isViewAttached()) {
      presenter.getView().setCurrentUserId(currentUser.getId());
    }
    return loadedTask;
  }

  TaskUserCombiner(TaskAssigneesPresenter presenter) {
    this.presenter = presenter;
  }
}
