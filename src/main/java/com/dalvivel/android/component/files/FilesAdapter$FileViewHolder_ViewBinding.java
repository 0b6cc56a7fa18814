/*
 * Fills the six view fields of a FileViewHolder by id, casting each one to its declared type. It
 * also loads the last-update and parent-directory strings from the row's resources.
 */
package com.dalvivel.android.component.files;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public class FilesAdapter$FileViewHolder_ViewBinding implements Unbinder {
  private FilesAdapter.FileViewHolder target;

  public FilesAdapter$FileViewHolder_ViewBinding(FilesAdapter.FileViewHolder target, View source) {
    this.target = target;

    target.mRoot = (ViewGroup) source.findViewById(R.id.root);
    target.mImage = (ImageView) source.findViewById(R.id.image);
    target.mName = (TextView) source.findViewById(R.id.name);
    target.mDate = (TextView) source.findViewById(R.id.date);
    target.mFileMenuButton = (ImageButton) source.findViewById(R.id.file_menu);
    target.mOfflineIndicator = source.findViewById(R.id.offline_indicator);
    // The strings are resolved through the row view's own Context, so they follow that context's
    // configuration.
    Resources res = source.getContext().getResources();
    target.mStringLastUpdate = res.getString(R.string.text_last_update);
    target.mStringParentDirectory = res.getString(R.string.text_parent_directory);
  }

  @Override
  public void unbind() {
    FilesAdapter.FileViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Only the view fields are cleared here and the two strings stay on the holder. Because target
    // is nulled first, a second unbind throws.
    this.target = null;

    target.mRoot = null;
    target.mImage = null;
    target.mName = null;
    target.mDate = null;
    target.mFileMenuButton = null;
    target.mOfflineIndicator = null;
  }
}
