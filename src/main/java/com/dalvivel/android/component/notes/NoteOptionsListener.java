/*
 * Shows a per-note options menu by finding the activity's bottom sheet and building a list menu
 * titled with the note's name. Each chosen item goes to the fragment's handleMenuItem together
 * with that sheet and note.
 */
package com.dalvivel.android.component.notes;

import android.util.Log;

import com.dalvivel.android.callback.ValueCallback;
import com.dalvivel.android.model.Note;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.rabbitsoft.skillway.R;

final class NoteOptionsListener implements ValueCallback {
  private final NotesFragment fragment;

  @Override
  public final void onValue(Object value) {
    Note note = (Note) value;
    BottomSheetLayout bottomSheet = (BottomSheetLayout)
        fragment.getActivity().findViewById(R.id.bottom_sheet);
    // Without a bottom sheet in the activity layout there is nowhere to show the menu, so the tap
    // only logs an error.
    if (bottomSheet == null) {
      Log.e(NotesFragment.TAG, "No bottom sheet layout found");
      return;
    }
    // build the menu
    MenuSheetView menu = new MenuSheetView(fragment.getContext(),
        MenuSheetView.MenuType.LIST, note.getFriendlyName(),
        (item) -> fragment.handleMenuItem(bottomSheet, note, item));
    menu.inflateMenu(R.menu.menu_note_options);
    // show the menu in the bottom sheet
    bottomSheet.showWithSheetView(menu);
  }

  NoteOptionsListener(NotesFragment fragment) {
    this.fragment = fragment;
  }
}
