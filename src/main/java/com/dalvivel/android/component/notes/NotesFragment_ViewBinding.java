/*
 * Looks up the recycler view and the add-note button in the fragment's root view and keeps the
 * button so its click listener can be removed on unbind. The target is cleared first, so a second
 * unbind throws.
 */
package com.dalvivel.android.component.notes;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.rabbitsoft.skillway.R;

/**
 * Binds the fragment's views and routes add-button clicks, debounced, to showAddNoteView.
 */
public class NotesFragment_ViewBinding implements Unbinder {
  private NotesFragment target;

  private View addNoteView;

  public NotesFragment_ViewBinding(final NotesFragment target, View source) {
    this.target = target;

    target.mRecyclerView = (RecyclerView) source.findViewById(R.id.recyclerView);
    View view;
    view = source.findViewById(R.id.add_note);
    target.mAddNoteFab = (FloatingActionButton) view;
    addNoteView = view;
    // A quick second tap is dropped, so one double tap does not start the edit screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAddNoteView();
      }
    });
  }

  @Override
  public void unbind() {
    NotesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mAddNoteFab = null;

    addNoteView.setOnClickListener(null);
    addNoteView = null;
  }
}
