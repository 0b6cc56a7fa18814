package com.dalvivel.android.component.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rabbitsoft.skillway.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mGroupLogo = (ImageView) source.findViewById(R.id.group_logo);
    target.mGroupTitle = (TextView) source.findViewById(R.id.group_title);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupLogo = null;
    target.mGroupTitle = null;
  }
}
