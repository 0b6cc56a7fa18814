/*
 * Connects MainActivity's view fields to the views of an inflated layout and loads its colour
 * fields, then lets unbind drop the view references. The constructor fills every field of the
 * target at once from source; unbind clears only the view fields, and works a single time per
 * binding.
 */
package com.dalvivel.android.component;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.rabbitsoft.skillway.R;

/**
 * Binds the main screen's drawer, navigation views, bottom sheet and colours, and clears the
 * views on unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as spent.
   */
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findViewById gives null for an id absent from the layout, so such a field stays null instead
    // of failing here.
    target.mNavigationView = (NavigationView) source.findViewById(R.id.navigation);
    target.mRoot = source.findViewById(R.id.root);
    target.mDrawerLayout = (DrawerLayout) source.findViewById(R.id.drawer_layout);
    target.mBottomNavigation = (BottomNavigationView) source.findViewById(R.id.bottom_navigation);
    target.mBottomSheet = (BottomSheetLayout) source.findViewById(R.id.bottom_sheet);
    target.mFragmentContainer = source.findViewById(R.id.fragment_container);
    // Colours are resolved once, through the source view's context, so they follow its theme and
    // resources.
    Context context = source.getContext();
    target.mColorAccent = ContextCompat.getColor(context, R.color.colorAccent);
    target.mColorBlack = ContextCompat.getColor(context, android.R.color.black);
    target.mColorWhite = ContextCompat.getColor(context, android.R.color.white);
    target.mColorGrayMedium = ContextCompat.getColor(context, R.color.gray_medium);
    target.mColorNavigationSelection = ContextCompat.getColor(context, R.color.colorNavigationSelection);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of clearing an already released target again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationView = null;
    target.mRoot = null;
    target.mDrawerLayout = null;
    target.mBottomNavigation = null;
    target.mBottomSheet = null;
    target.mFragmentContainer = null;
  }
}
