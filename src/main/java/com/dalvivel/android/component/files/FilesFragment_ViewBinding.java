/*
 * Finds the recycler view and the add-file button of a FilesFragment by id, and makes a click on
 * the button call showAddFileMenuSheet.
 */
package com.dalvivel.android.component.files;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.rabbitsoft.skillway.R;

public class FilesFragment_ViewBinding implements Unbinder {
  private FilesFragment target;

  /**
   * Kept so that unbind can remove the listener, which holds the fragment, from the button.
   */
  private View addFileView;

  public FilesFragment_ViewBinding(final FilesFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = (RecyclerView) source.findViewById(R.id.recyclerView);
    view = source.findViewById(R.id.add_file);
    target.mAddFileFab = (FloatingActionButton) view;
    addFileView = view;
    // DebouncingOnClickListener ignores further clicks for a short time after one is handled, so a
    // double tap does not open the sheet twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.showAddFileMenuSheet();
      }
    });
  }

  @Override
  public void unbind() {
    FilesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mAddFileFab = null;

    addFileView.setOnClickListener(null);
    addFileView = null;
  }
}
