/*
 * Creates NotesFragment instances with a required group argument and reads it back later.
 * newInstance stores the group through GroupBundler plus a boolean marker key. injectArguments
 * checks for the arguments bundle and that marker before restoring mGroup.
 */
package com.dalvivel.android.component.notes;

import android.os.Bundle;

import com.dalvivel.android.bundle.arg.GroupBundler;
import com.dalvivel.android.model.Group;

public final class NotesFragmentBuilder {
  private static final GroupBundler bundler = new GroupBundler();
  private final Bundle mArguments = new Bundle();

  private NotesFragmentBuilder(Group group) {
    mArguments.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.group", true);
    bundler.put("group", group, mArguments);
  }

  public static NotesFragment newInstance(Group group) {
    NotesFragmentBuilder builder = new NotesFragmentBuilder(group);
    NotesFragment fragment = new NotesFragment();
    fragment.setArguments(builder.mArguments);
    return fragment;
  }

  public static final void injectArguments(NotesFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException(
          "No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    // Presence is proven by the marker key written in the constructor rather than by the "group"
    // entry itself.
    if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.group")) {
      throw new IllegalStateException("required argument group is not set");
    }
    fragment.mGroup = (Group) bundler.get("group", args);
  }
}
