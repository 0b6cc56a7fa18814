/* Stand-in for Flipboard BottomSheet (com.flipboard:bottomsheet-core): told when a sheet closes. */
package com.flipboard.bottomsheet;

public interface OnSheetDismissedListener {
    void onDismissed(BottomSheetLayout bottomSheetLayout);
}
