/*
 * Binds a note row's views: the constructor looks up five views by id in the row and stores them
 * on the holder. Unbind clears them all so the holder no longer refers to the row's views.
 */
package com.dalvivel.android.component.notes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public class NotesAdapter$NoteViewHolder_ViewBinding implements Unbinder {
  private NotesAdapter.NoteViewHolder target;

  public NotesAdapter$NoteViewHolder_ViewBinding(NotesAdapter.NoteViewHolder target, View source) {
    this.target = target;

    target.mRoot = (ViewGroup) source.findViewById(R.id.root);
    target.mTitle = (TextView) source.findViewById(R.id.title);
    target.mDate = (TextView) source.findViewById(R.id.date);
    target.mOfflineIndicator = source.findViewById(R.id.offline_indicator);
    target.mActionsMenu = source.findViewById(R.id.actions_menu);
  }

  @Override
  public void unbind() {
    NotesAdapter.NoteViewHolder target = this.target;
    // A second unbind call fails here because the first one set target to null, and the holder's
    // fields stay cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mTitle = null;
    target.mDate = null;
    target.mOfflineIndicator = null;
    target.mActionsMenu = null;
  }
}
