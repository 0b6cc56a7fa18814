package com.dalvivel.android.component;

import android.view.MenuItem;

import com.flipboard.bottomsheet.commons.MenuSheetView;

/**
 * Opens the feature picked in the "more" sheet, as if it had been picked in the bottom bar.
 */
final class BottomSheetMenuListener implements MenuSheetView.OnMenuItemClickListener {

    private final MainActivity activity;

    BottomSheetMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The sheet is closed first. The return value tells the sheet whether the item was
        // handled.
        activity.mBottomSheet.dismissSheet();
        return activity.onNavigationItemSelected(item);
    }
}
