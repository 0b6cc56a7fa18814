/*
 * Keeps a group member only if no request shown by the view targets that member's id, so users
 * already assigned are left out of the choice list.
 */
package com.dalvivel.android.component.tasks.assignees;

import com.dalvivel.android.data.api.dto.RequestDTO;
import com.dalvivel.android.data.api.dto.UserDTO;

import io.reactivex.functions.Predicate;

final class NotAssignedPredicate implements Predicate<Object> {
  private final TaskAssigneesPresenter presenter;

  @Override
  public final boolean test(Object input) {
    UserDTO user = (UserDTO) input;
    // A linear scan over the shown rows for each member; an empty assignee list lets every member
    // through.
    for (RequestDTO assignee : presenter.getView().getAssignees()) {
      if (assignee.getTarget().getId() == user.getId()) {
        return false;
      }
    }
    return true;
  }

  NotAssignedPredicate(TaskAssigneesPresenter presenter) {
    this.presenter = presenter;
  }
}
