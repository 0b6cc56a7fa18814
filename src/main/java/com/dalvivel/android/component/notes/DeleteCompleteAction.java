/*
 * Runs when a note deletion completes and, only while a view is still attached, closes the
 * progress dialog and forces a fresh reload of the notes list.
 */
package com.dalvivel.android.component.notes;

import io.reactivex.functions.Action;

final class DeleteCompleteAction implements Action {
  private final NotesPresenter presenter;

  @Override
  public final void run() {
    NotesPresenter p = this.presenter;
    if (p.isViewAttached()) {
      p.getView().hideProgress();
      p.getView().loadData(true);
    }
  }

  DeleteCompleteAction(NotesPresenter presenter) {
    this.presenter = presenter;
  }
}
