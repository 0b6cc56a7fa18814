/*
 * Takes the current user and turns it into one create-request call per selected user, then joins
 * those calls into a single Completable for the presenter's assign flow.
 */
package com.dalvivel.android.component.tasks.assignees;

import com.dalvivel.android.data.api.dto.UserDTO;
import com.dalvivel.android.model.User;

import java.util.Set;

final class AssignUsersFunction implements io.reactivex.functions.Function {
  private final TaskAssigneesPresenter presenter;
  private final Set users;
  private final int groupId;
  private final int taskId;

  @Override
  public final Object apply(Object userDTO) {
    UserDTO source = (UserDTO) userDTO;
    // The calls run through flatMap, so they may overlap. toList and ignoreElement complete only
    // after every call finishes, and any single failure errors the whole Completable.
    return io.reactivex.Observable.fromIterable(users).flatMap(user -> presenter.createAssigneeRequest(groupId, taskId, source, (User) user)).toList().ignoreElement();
  }

  AssignUsersFunction(TaskAssigneesPresenter presenter, Set users, int groupId, int taskId) {
    this.presenter = presenter;
    this.users = users;
    this.groupId = groupId;
    this.taskId = taskId;
  }
}
