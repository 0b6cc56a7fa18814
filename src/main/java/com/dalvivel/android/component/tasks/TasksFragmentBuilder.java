/*
 * Builds a TasksFragment whose argument Bundle carries a Group, and later reads that Group back
 * into the fragment's mGroup field. newInstance writes a presence flag plus the group through the
 * shared GroupBundler. injectArguments requires both the Bundle and that flag, so it only works on
 * a fragment made by newInstance or given the same arguments.
 */
package com.dalvivel.android.component.tasks;

import android.os.Bundle;

import com.dalvivel.android.bundle.arg.GroupBundler;
import com.dalvivel.android.model.Group;

public final class TasksFragmentBuilder {
  private static final GroupBundler bundler = new GroupBundler();

  private final Bundle args;

  private TasksFragmentBuilder(Group group) {
    this.args = new Bundle();

    // This flag key is the one injectArguments checks for, kept apart from the group entry itself.
    args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.group", true);

    bundler.put("group", group, this.args);
  }

  public static TasksFragment newInstance(Group group) {
    TasksFragmentBuilder builder = new TasksFragmentBuilder(group);
    TasksFragment fragment = new TasksFragment();
    fragment.setArguments(builder.args);
    return fragment;
  }

  public static final void injectArguments(TasksFragment target) {
    Bundle bundle = target.getArguments();

    if (bundle == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }

    if (!bundle.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.group")) {
       throw new IllegalStateException("required argument group is not set");
    }

    target.mGroup = (Group) bundler.get("group", bundle);
  }

}
