/*
 * Error path of saving a note for offline use: the error is shown and the progress dialog closed,
 * with the stored offline ids left untouched.
 */
package com.dalvivel.android.component.notes;

import io.reactivex.functions.Consumer;

final class OfflineSaveError implements Consumer {
  private final NotesFragment fragment;

  @Override
  public final void accept(Object arg) {
    Throwable t = (Throwable) arg;
    fragment.showError(t, true);
    // hide loading indicator
    fragment.hideProgress();
  }

  OfflineSaveError(NotesFragment fragment) {
    this.fragment = fragment;
  }
}
