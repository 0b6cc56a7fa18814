/*
 * Assigns a preview grid item's image view to its holder's mImageView and clears it on unbind; a
 * second unbind throws IllegalStateException.
 */
package com.dalvivel.android.component.scanbot.add;

import com.rabbitsoft.skillway.R;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

public class ImagePreviewsAdapter$ImagePreviewViewHolder_ViewBinding implements Unbinder {
  private ImagePreviewsAdapter.ImagePreviewViewHolder target;

  public ImagePreviewsAdapter$ImagePreviewViewHolder_ViewBinding(
      ImagePreviewsAdapter.ImagePreviewViewHolder target, View source) {
    this.target = target;

    target.mImageView = (ImageView) source.findViewById(R.id.image);
  }

  @Override
  public void unbind() {
    // The local copy keeps the holder reachable after the field is cleared just below.
    ImagePreviewsAdapter.ImagePreviewViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
