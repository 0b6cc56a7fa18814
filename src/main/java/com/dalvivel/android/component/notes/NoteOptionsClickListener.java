/*
 * Click handler for a row's actions-menu button that hands the captured note to the adapter's
 * optionsListener and does nothing if no listener is set.
 */
package com.dalvivel.android.component.notes;

import android.view.View;

import com.dalvivel.android.model.Note;

final class NoteOptionsClickListener implements View.OnClickListener {
  private final NotesAdapter adapter;
  private final Note note;

  @Override
  public final void onClick(View v) {
    if (adapter.optionsListener != null) {
      adapter.optionsListener.onValue(note);
    }
  }

  NoteOptionsClickListener(NotesAdapter adapter, Note note) {
    this.adapter = adapter;
    this.note = note;
  }
}
