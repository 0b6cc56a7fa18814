package com.dalvivel.android.component.events.edit;

import com.afollestad.materialdialogs.f;

/**
 * Dialog button callback that closes the activity without saving.
 */
final class CancelClickListener implements f.i {

    private final EditEventActivity activity;

    CancelClickListener(EditEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(f dialog) {
        activity.finish();
    }
}
