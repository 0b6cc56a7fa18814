package com.dalvivel.android.component.events.edit;

import com.afollestad.materialdialogs.f;

/**
 * Dialog button callback that saves the event.
 */
final class SaveClickListener implements f.i {

    private final EditEventActivity activity;

    SaveClickListener(EditEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(f dialog) {
        activity.saveEvent();
    }
}
