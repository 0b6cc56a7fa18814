package com.dalvivel.android.component.notes;

import com.dalvivel.android.model.Group;

import io.reactivex.functions.Action;

/**
 * Reloads page 1 without forcing, as used after a create request ends.
 */
final class ReloadOnFinally implements Action {
  private final NotesPresenter presenter;
  private final Group group;

  @Override
  public final void run() {
    presenter.loadNotes(false, group.getId(), 1);
  }

  ReloadOnFinally(NotesPresenter presenter, Group group) {
    this.presenter = presenter;
    this.group = group;
  }
}
