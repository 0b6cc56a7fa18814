/*
 * Click handler for one list row that captures the row's note at bind time and forwards it to the
 * adapter, which passes it on to its item listener.
 */
package com.dalvivel.android.component.notes;

import android.view.View;

import com.dalvivel.android.model.Note;

final class NoteClickListener implements View.OnClickListener {
  private final NotesAdapter adapter;
  private final Note note;

  NoteClickListener(NotesAdapter adapter, Note note) {
    this.adapter = adapter;
    this.note = note;
  }

  @Override
  public final void onClick(View v) {
    adapter.onNoteClick(note);
  }
}
