/*
 * Finds the root and parent_name views of a FileBackViewHolder by id when constructed, and clears
 * those fields again on unbind.
 */
package com.dalvivel.android.component.files;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public class FilesAdapter$FileBackViewHolder_ViewBinding implements Unbinder {
  private FilesAdapter.FileBackViewHolder target;

  public FilesAdapter$FileBackViewHolder_ViewBinding(FilesAdapter.FileBackViewHolder target,
      View source) {
    this.target = target;

    target.mRoot = (ViewGroup) source.findViewById(R.id.root);
    target.mParentName = (TextView) source.findViewById(R.id.parent_name);
  }

  @Override
  public void unbind() {
    FilesAdapter.FileBackViewHolder target = this.target;
    // target is set to null before the fields are cleared, so every unbind after the first throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mParentName = null;
  }
}
