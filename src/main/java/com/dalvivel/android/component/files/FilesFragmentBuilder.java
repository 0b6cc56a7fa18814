/*
 * Packs a Group into a fragment argument Bundle and reads it back into FilesFragment's fields. The
 * constructor writes a boolean marker and stores the group through GroupBundler, and build
 * attaches the bundle. injectArguments must run on a fragment that has arguments: it copies the
 * optional keys and throws if the group marker is absent.
 */
package com.dalvivel.android.component.files;

import android.os.Bundle;

import com.dalvivel.android.bundle.arg.GroupBundler;
import com.dalvivel.android.model.Group;

public final class FilesFragmentBuilder {
   private static final GroupBundler bundler = new GroupBundler();
   final Bundle args;

   public FilesFragmentBuilder(Group group) {
      this.args = new Bundle();
      // injectArguments tests for this marker key, not for the group entry, to decide whether the
      // group was supplied.
      this.args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.group", true);
      bundler.put("group", group, this.args);
   }

   public static FilesFragment newInstance(Group group) {
      return (new FilesFragmentBuilder(group)).build();
   }

   public static final void injectArguments(FilesFragment fragment) {
      Bundle args = fragment.getArguments();
      if(args == null) {
         throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
      } else {
         // A key that is absent from the bundle leaves the matching fragment field unchanged.
         if(args != null && args.containsKey("disableActions")) {
            fragment.mDisableActions = args.getBoolean("disableActions");
         }

         if(args != null && args.containsKey("rootOffset")) {
            fragment.mRootOffset = args.getBoolean("rootOffset");
         }

         if(!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.group")) {
            throw new IllegalStateException("required argument group is not set");
         } else {
            fragment.mGroup = (Group)bundler.get("group", args);
         }
      }
   }

   public FilesFragment build() {
      FilesFragment fragment = new FilesFragment();
      fragment.setArguments(this.args);
      return fragment;
   }
}
