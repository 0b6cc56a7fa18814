/*
 * Packs EditTaskFragment arguments into a Bundle and reads them back. The task, and the group
 * written by the host, are each stored with a boolean flag. injectArguments copies a value into
 * the fragment only when its flag is true or, for hideSaveButton, when its key is present.
 */
package com.dalvivel.android.component.tasks.edit;

import android.os.Bundle;

import com.dalvivel.android.bundle.arg.GroupBundler;
import com.dalvivel.android.bundle.arg.TaskBundler;
import com.dalvivel.android.model.Task;

public final class EditTaskFragmentBuilder {
  public final EditTaskFragmentBuilder withTask(Task task) {
    arguments.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.task", true);
    taskBundler.put("task", task, arguments);
    return this;
  }

  static final GroupBundler groupBundler = new GroupBundler();

  private static final TaskBundler taskBundler = new TaskBundler();

  /**
   * build hands this same Bundle to the fragment, so writes made to it after build change that
   * fragment's arguments.
   */
  final Bundle arguments = new Bundle();

  public static final void injectArguments(EditTaskFragment fragment) {
    Bundle args = fragment.getArguments();
    // Missing entries leave fields at their defaults. hideSaveButton stays false, and getBoolean
    // returns false for an absent flag, so mTask and mGroup stay null.
    if (args != null && args.containsKey("hideSaveButton")) {
      fragment.hideSaveButton = args.getBoolean("hideSaveButton");
    }
    if (args != null && args.getBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.task")) {
      fragment.mTask = (com.dalvivel.android.model.Task) taskBundler.get("task", args);
    }
    if (args != null && args.getBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.group")) {
      fragment.mGroup = (com.dalvivel.android.model.Group) groupBundler.get("group", args);
    }
  }

  public final EditTaskFragment build() {
    EditTaskFragment fragment = new EditTaskFragment();
    fragment.setArguments(arguments);
    return fragment;
  }
}
