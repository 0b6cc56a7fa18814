/*
 * Receives the error from a failed note deletion, casts it to Throwable and, only while a view is
 * attached, hides the progress dialog before showing the error.
 */
package com.dalvivel.android.component.notes;

import io.reactivex.functions.Consumer;

final class DeleteErrorConsumer implements Consumer {
  private final NotesPresenter presenter;

  @Override
  public final void accept(Object arg) {
    NotesPresenter p = this.presenter;
    Throwable e = (Throwable) arg;
    if (p.isViewAttached()) {
      p.getView().hideProgress();
      p.getView().showError(e, true);
    }
  }

  DeleteErrorConsumer(NotesPresenter presenter) {
    this.presenter = presenter;
  }
}
