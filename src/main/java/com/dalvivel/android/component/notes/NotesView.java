/*
 * View contract for the notes screen, combining list content and loading states from the shared
 * bases with a progress dialog shown and hidden around single-note actions.
 */
package com.dalvivel.android.component.notes;

import com.dalvivel.android.base.view.ContentView;
import com.dalvivel.android.model.Note;

import java.util.List;

public interface NotesView extends ContentView<List<Note>>, com.hannesdorfmann.mosby3.mvp.lce.MvpLceView<List<Note>> {

  void showProgress();

  void hideProgress();

}
