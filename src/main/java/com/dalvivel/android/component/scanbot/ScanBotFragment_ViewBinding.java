/*
 * Connects the fragment layout's add button to addDalvivel, and unbind removes that connection
 * again.
 */
package com.dalvivel.android.component.scanbot;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.rabbitsoft.skillway.R;

/**
 * Wires the add button to addDalvivel. The DebouncingOnClickListener drops rapid repeat taps.
 */
public class ScanBotFragment_ViewBinding implements Unbinder {
  private ScanBotFragment target;

  private View viewButtonAdd;

  public ScanBotFragment_ViewBinding(final ScanBotFragment target, View source) {
    this.target = target;

    View view;
    // The layout must contain button_add; a null result here would fail on the setOnClickListener
    // call.
    view = source.findViewById(R.id.button_add);
    viewButtonAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addDalvivel();
      }
    });
  }

  @Override
  public void unbind() {
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    // viewButtonAdd is kept only so this can be done.
    viewButtonAdd.setOnClickListener(null);
    viewButtonAdd = null;
  }
}
