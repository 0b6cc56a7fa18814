package com.dalvivel.android.component;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Hides the bottom bar while the soft keyboard takes part of the screen, so the keyboard does not
 * push the bar up over the content.
 */
final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final MainActivity activity;

    KeyboardVisibilityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        View root = activity.mRoot;
        Rect visible = new Rect();
        // Fills visible with the part of the window not covered by system windows, in screen
        // coordinates.
        root.getWindowVisibleDisplayFrame(visible);
        // More than a quarter of the screen covered is taken to be the keyboard.
        boolean keyboardShown = root.getRootView().getHeight() - visible.bottom > root.getRootView().getHeight() / 4;
        // With a 1920 px root and a frame ending at 1100, 820 px are covered, more than 480, so
        // the bar hides.
        activity.mBottomNavigation.setVisibility(keyboardShown ? View.GONE : View.VISIBLE);
    }
}
