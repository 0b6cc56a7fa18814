/*
 * Assigns the add screen's grid, bottom sheet and type radio group to the activity's fields and
 * sends debounced taps on the send button to sendDidClick. unbind clears those fields and removes
 * the click listener, and a second unbind throws IllegalStateException.
 */
package com.dalvivel.android.component.scanbot.add;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.rabbitsoft.skillway.R;

public class ScanBotAddActivity_ViewBinding implements Unbinder {
  private ScanBotAddActivity target;

  private View viewFabSend;

  public ScanBotAddActivity_ViewBinding(final ScanBotAddActivity target, View source) {
    this.target = target;

    View view;
    target.mImagePreviews = (RecyclerView) source.findViewById(R.id.image_previews);
    target.mBottomSheetLayout = (BottomSheetLayout) source.findViewById(R.id.bottom_sheet);
    target.mTypeRadioGroup = (RadioGroup) source.findViewById(R.id.radio_group_type);
    // The layout must contain fab_send; a null result here would fail on the setOnClickListener
    // call.
    view = source.findViewById(R.id.fab_send);
    viewFabSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendDidClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable while its fields are cleared after this.target
    // is set to null.
    ScanBotAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImagePreviews = null;
    target.mBottomSheetLayout = null;
    target.mTypeRadioGroup = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    viewFabSend.setOnClickListener(null);
    viewFabSend = null;
  }
}
