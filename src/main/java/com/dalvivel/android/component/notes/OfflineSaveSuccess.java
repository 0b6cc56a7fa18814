package com.dalvivel.android.component.notes;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalvivel.android.data.realm.RealmProvider;
import com.dalvivel.android.model.Note;
import com.dalvivel.android.util.AppPreferences;

import io.reactivex.functions.Consumer;

import java.util.Set;

/**
 * After the full note is fetched, marks it offline, stores it locally, persists the id set and
 * refreshes its row.
 */
final class OfflineSaveSuccess implements Consumer {
  private final NotesFragment fragment;

  @Override
  public final void accept(Object arg) {
    NotesFragment f = this.fragment;
    Note n = (Note) arg;
    Set<Integer> offlineNoteIds = f.adapter.offlineNoteIds;
    offlineNoteIds.add(n.getId());
    // save to local storage
    RealmProvider.getRealm()
        .executeTransaction((r) -> NotesFragment.persistNote(n, r));
    // save ids
    SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(f.getContext());
    // The whole id set is rewritten to the same key the adapter reads at startup.
    final String serializedIds = AppPreferences.joinIds(offlineNoteIds);
    prefs.edit().putString("offline_notes", serializedIds).apply();
    // update adapter
    f.adapter.replaceNote(n);
    // hide loading indicator
    f.hideProgress();
  }

  OfflineSaveSuccess(NotesFragment fragment) {
    this.fragment = fragment;
  }
}
