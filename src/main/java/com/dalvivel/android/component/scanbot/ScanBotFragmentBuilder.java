/*
 * Creates ScanBotFragment instances carrying a group argument and later copies that argument into
 * the fragment. newInstance stores the group through GroupBundler together with a boolean marker
 * key. injectArguments throws IllegalStateException when the arguments or the marker are missing;
 * otherwise it sets mGroup.
 */
package com.dalvivel.android.component.scanbot;

import android.os.Bundle;

import com.dalvivel.android.bundle.arg.GroupBundler;
import com.dalvivel.android.model.Group;

public final class ScanBotFragmentBuilder {
  private static final GroupBundler ARGS_BUNDLER = new GroupBundler();

  private final Bundle bundle = new Bundle();

  private ScanBotFragmentBuilder(Group group) {
    // The marker is what injectArguments checks for. The group value itself is written separately
    // by the bundler under "group".
    bundle.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.group", true);
    ARGS_BUNDLER.put("group", group, bundle);
  }

  public static ScanBotFragment newInstance(Group group) {
    ScanBotFragmentBuilder builder = new ScanBotFragmentBuilder(group);
    ScanBotFragment mFragment = new ScanBotFragment();
    mFragment.setArguments(builder.bundle);
    return mFragment;
  }

  public static final void injectArguments(ScanBotFragment mFragment) {
    Bundle args = mFragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.group")) {
      throw new IllegalStateException("required argument group is not set");
    }
    // Reads the group back with the same bundler and key that the constructor used to write it.
    mFragment.mGroup = ARGS_BUNDLER.get("group", args);
  }
}
