/*
 * Saves and restores the editor's note, title and content across instance-state bundles through
 * Icepick. The note goes through ParcelBundler, while both strings use plain bundle entries keyed
 * by field name under a class-name prefix.
 */
package com.dalvivel.android.component.notes.edit;

import android.os.Bundle;

import com.dalvivel.android.bundler.ParcelBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class EditNoteActivity$$Icepick<T extends EditNoteActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  static {
    BUNDLERS.put("mNote", new ParcelBundler<>());
  }
  private static final Injector.Helper H = new Injector.Helper("com.dalvivel.android.component.notes.edit.EditNoteActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle leaves the target's fields as they are, so values already set before the
    // restore are kept.
    if (state == null) return;
    target.mNote = H.getWithBundler(state, "mNote");
    target.mContent = H.getString(state, "mContent");
    target.mTitle = H.getString(state, "mTitle");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mNote", target.mNote);
    H.putString(state, "mContent", target.mContent);
    H.putString(state, "mTitle", target.mTitle);
  }
}
