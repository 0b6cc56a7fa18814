/*
 * Completes an offline save by adding the note id to the adapter's id set and writing the note to
 * Realm in a transaction. It then stores the updated id set under "offline_notes", swaps the fresh
 * note into the adapter so its marker appears, and closes the progress dialog.
 */
package com.dalvivel.android.component.notes;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalvivel.android.data.realm.RealmProvider;
import com.dalvivel.android.model.Note;
import com.dalvivel.android.util.AppPreferences;

import io.reactivex.functions.Consumer;

import java.util.Set;

final class OfflineSaveSuccess implements Consumer {
  private final NotesFragment fragment;

  @Override
  public final void accept(Object arg) {
    Note note = (Note) arg;
    Set<Integer> offlineNoteIds = fragment.adapter.offlineNoteIds;
    // The adapter reads this same set while binding, so the redraw from replaceNote shows the
    // offline marker, and a repeated save leaves the set unchanged.
    offlineNoteIds.add(note.getId());
    // save to local storage
    RealmProvider.getRealm()
        .executeTransaction((realm) -> NotesFragment.persistNote(note, realm));
    // save ids
    SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(fragment.getContext());
    final String serializedIds = AppPreferences.joinIds(offlineNoteIds);
    prefs.edit().putString("offline_notes", serializedIds).apply();
    // update adapter
    fragment.adapter.replaceNote(note);
    // hide loading indicator
    fragment.hideProgress();
  }

  OfflineSaveSuccess(NotesFragment fragment) {
    this.fragment = fragment;
  }
}
