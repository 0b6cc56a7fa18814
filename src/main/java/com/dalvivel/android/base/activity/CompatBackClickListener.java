/*
 * Click listener that forwards toolbar navigation clicks to the activity's onBackPressed, so the
 * up arrow acts like the back button.
 */
package com.dalvivel.android.base.activity;

import android.view.View;

final class CompatBackClickListener implements View.OnClickListener {

    private final ToolbarCompatActivity activity;

    CompatBackClickListener(ToolbarCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
