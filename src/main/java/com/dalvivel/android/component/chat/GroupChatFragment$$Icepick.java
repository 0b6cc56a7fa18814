/*
 * Saves the fragment's @State fields to a Bundle and restores them. The group goes through a
 * ParcelBundler, the chat id and page offset are strings, the participant count is an int and the
 * mute flag is a boolean. Keys are the field names, combined with the prefix given to HELPER.
 */
package com.dalvivel.android.component.chat;

import android.os.Bundle;

import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.model.Group;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class GroupChatFragment$$Icepick<T extends com.dalvivel.android.component.chat.GroupChatFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper HELPER = new Injector.Helper("com.dalvivel.android.component.chat.GroupChatFragment$$Icepick.", BUNDLERS);

  static {
    // Only mGroup is registered with a bundler; every other field goes through a typed HELPER
    // call.
    BUNDLERS.put("mGroup", new ParcelBundler<Group>());
  }

  @Override public void restore(T target, Bundle state) {
    // With no saved state, every field keeps its current value.
    if (state == null) return;
    target.mGroup = (Group) HELPER.getWithBundler(state, "mGroup");
    target.mChatId = HELPER.getString(state, "mChatId");
    target.mPageOffset = HELPER.getString(state, "mPageOffset");
    target.mChatParticipantCount = HELPER.getInt(state, "mChatParticipantCount");
    target.mChatMuted = HELPER.getBoolean(state, "mChatMuted");
    // Superclass state is restored after these fields and saved before them.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putWithBundler(state, "mGroup", target.mGroup);
    HELPER.putString(state, "mChatId", target.mChatId);
    HELPER.putString(state, "mPageOffset", target.mPageOffset);
    HELPER.putInt(state, "mChatParticipantCount", target.mChatParticipantCount);
    HELPER.putBoolean(state, "mChatMuted", target.mChatMuted);
  }
}
