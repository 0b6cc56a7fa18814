package com.dalvivel.android.component.notes;

import io.c.e.Consumer;

/**
 * Reports an offline-save failure and removes the loading dialog.
 */
final class OfflineSaveError implements Consumer {
  private final NotesFragment fragment;

  @Override
  public final void a(Object arg) {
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
