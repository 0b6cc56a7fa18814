package com.dalvivel.android.component.notes;

import io.reactivex.functions.Consumer;

/**
 * Reports an offline-save failure and removes the loading dialog.
 */
final class OfflineSaveError implements Consumer {
  private final NotesFragment fragment;

  @Override
  public final void accept(Object arg) {
    NotesFragment f = this.fragment;
    Throwable t = (Throwable) arg;
    f.showError(t, true);
    // hide loading indicator
    f.hideProgress();
  }

  OfflineSaveError(NotesFragment fragment) {
    this.fragment = fragment;
  }
}
