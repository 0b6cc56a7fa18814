package com.dalvivel.android.component.notes;

import com.dalvivel.android.model.Group;

import io.reactivex.functions.Action;

/**
 * Reloads page 1 by force, as used after a create request ends, so the cached page gives way.
 */
final class ReloadOnFinally implements Action {
  private final NotesPresenter presenter;
  private final Group group;

  @Override
  public final void run() {
    presenter.loadNotes(true, group.getId(), 1);
  }

  ReloadOnFinally(NotesPresenter presenter, Group group) {
    this.presenter = presenter;
    this.group = group;
  }
}
