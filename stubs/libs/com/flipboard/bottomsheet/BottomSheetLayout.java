/*
 * Stand-in for Flipboard BottomSheet (com.flipboard:bottomsheet-core): a FrameLayout whose first
 * child is the content; a sheet view is shown on top of it, anchored to the bottom, above a dimmed
 * scrim that dismisses the sheet when tapped. No animation.
 */
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetLayout extends FrameLayout {
    private final List<OnSheetDismissedListener> dismissedListeners = new ArrayList<>();
    private View sheetView;
    private View dimView;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the view as the sheet; a sheet already showing is dismissed first. */
    public void showWithSheetView(View sheet) {
        if (isSheetShowing()) dismissSheet();
        dimView = new View(getContext());
        dimView.setBackgroundColor(0x80000000);
        dimView.setClickable(true);
        dimView.setOnClickListener(v -> dismissSheet());
        addView(dimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams params = sheet.getLayoutParams() instanceof LayoutParams
                ? (LayoutParams) sheet.getLayoutParams()
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        sheetView = sheet;
        addView(sheet, params);
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    /**
     * Removes the sheet and, on the next pass of the main loop (where the library's dismiss
     * animation ends), tells the dismissed listeners; does nothing when no sheet shows.
     */
    public void dismissSheet() {
        if (sheetView == null) return;
        removeView(sheetView);
        removeView(dimView);
        sheetView = null;
        dimView = null;
        // A copy, because listeners may remove themselves while being told.
        post(() -> {
            for (OnSheetDismissedListener listener : new ArrayList<>(dismissedListeners)) {
                listener.onDismissed(this);
            }
        });
    }

    public void addOnSheetDismissedListener(OnSheetDismissedListener listener) {
        if (listener == null) throw new NullPointerException("onSheetDismissedListener == null");
        dismissedListeners.add(listener);
    }

    public void removeOnSheetDismissedListener(OnSheetDismissedListener listener) {
        if (listener == null) throw new NullPointerException("onSheetDismissedListener == null");
        dismissedListeners.remove(listener);
    }
}
