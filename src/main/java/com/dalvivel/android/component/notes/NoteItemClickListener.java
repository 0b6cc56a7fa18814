/*
 * Opens the details screen for a tapped note, passing the fragment's context and its current
 * group.
 */
package com.dalvivel.android.component.notes;

import com.dalvivel.android.base.adapter.BaseAdapter;
import com.dalvivel.android.component.notes.details.NoteDetailsActivity;
import com.dalvivel.android.model.Note;

final class NoteItemClickListener implements BaseAdapter.ItemListener {
  private final NotesFragment fragment;

  @Override
  public final void onItemSelected(Object item) {
    Note note = (Note) item;
    // mGroup is read when the tap happens rather than when the listener was built, so a later
    // group change is reflected here.
    NoteDetailsActivity.open(fragment.getContext(), fragment.mGroup, note);
  }

  NoteItemClickListener(NotesFragment fragment) {
    this.fragment = fragment;
  }
}
