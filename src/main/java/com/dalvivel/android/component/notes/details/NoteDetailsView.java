/*
 * Load-content-error view contract for a single Note, adding nothing to MvpLceView.
 */
package com.dalvivel.android.component.notes.details;

import com.dalvivel.android.model.Note;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

interface NoteDetailsView extends MvpLceView<Note> {
}
