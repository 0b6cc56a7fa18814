/*
 * Zips the loaded task requests with the current user. As a side effect it hands the user's id to
 * an attached view, then passes the request list on unchanged.
 */
package com.dalvivel.android.component.tasks.assignees;

import com.dalvivel.android.data.api.dto.RequestDTO;
import com.dalvivel.android.model.User;

import java.util.List;

final class AssigneeCombiner implements io.reactivex.functions.BiFunction {
  private final TaskAssigneesPresenter presenter;

  @Override
  @SuppressWarnings("unchecked")
  public final Object apply(Object requests, Object user) {
    List<RequestDTO> requestList = (List<RequestDTO>) requests;
    User currentUser = (User) user;
    // The view may be detached by the time both streams finish, so the id is pushed only while it
    // is attached.
    if (presenter.isViewAttached()) {
      presenter.getView().setCurrentUserId(currentUser.getId());
    }
    return requestList;
  }

  AssigneeCombiner(TaskAssigneesPresenter presenter) {
    this.presenter = presenter;
  }
}
