/*
 * Click listener that forwards toolbar navigation clicks to the ToolbarActivity's onBackPressed,
 * so the up arrow acts like back.
 */
package com.dalvivel.android.base.activity;

import android.view.View;

final class ToolbarBackClickListener implements View.OnClickListener {

    private final ToolbarActivity activity;

    ToolbarBackClickListener(ToolbarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
