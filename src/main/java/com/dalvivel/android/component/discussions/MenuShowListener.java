/*
 * Opens a list menu for a discussion in the hosting activity's bottom sheet, titled with the
 * discussion's name. Picks from the menu go to a MenuActionListener that holds the same sheet and
 * discussion.
 */
package com.dalvivel.android.component.discussions;

import android.util.Log;

import com.dalvivel.android.callback.ValueCallback;
import com.dalvivel.android.model.Discussion;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.rabbitsoft.skillway.R;

final class MenuShowListener implements ValueCallback {

    private final DiscussionsFragment fragment;

    @Override
    public final void onValue(final Object data) {
        final Discussion discussion = (Discussion) data;

        // The sheet is looked up in the activity's layout, not the fragment's, on each tap.
        final BottomSheetLayout bottomSheet = (BottomSheetLayout) fragment
                .getActivity().findViewById(R.id.bottom_sheet);
        // Without a bottom_sheet view the tap only logs an error and shows nothing.
        if(bottomSheet == null) {
            Log.e(DiscussionsFragment.TAG, "No bottom sheet layout found");
        } else {
            final MenuSheetView menu = new MenuSheetView(fragment.getContext(),
                    MenuSheetView.MenuType.LIST, discussion.getFriendlyName(),
                    new MenuActionListener(fragment, bottomSheet, discussion));
            menu.inflateMenu(R.menu.menu_discussion_actions);
            bottomSheet.showWithSheetView(menu);
        }
    }

    MenuShowListener(final DiscussionsFragment fragment) {
        this.fragment = fragment;
    }

}
