/*
 * Receives the filtered list of group members who could still be assigned and, when the view is
 * attached, shows them in the add-assignee choice dialog.
 */
package com.dalvivel.android.component.tasks.assignees;

import com.dalvivel.android.model.User;

import java.util.List;

final class AssigneesConsumer implements io.reactivex.functions.Consumer {
  private final TaskAssigneesPresenter presenter;

  @Override
  @SuppressWarnings("unchecked")
  public final void accept(Object usersList) {
    List<User> users = (List<User>) usersList;
    if (presenter.isViewAttached()) {
      presenter.getView().showUsersChoice(users);
    }
  }

  AssigneesConsumer(TaskAssigneesPresenter presenter) {
    this.presenter = presenter;
  }
}
