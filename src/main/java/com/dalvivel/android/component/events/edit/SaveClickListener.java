/*
 * Dialog button callback that hands saving to EditEventActivity.saveEvent(). The clicked button is
 * not checked, so whichever button it is attached to saves.
 */
package com.dalvivel.android.component.events.edit;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class SaveClickListener implements MaterialDialog.SingleButtonCallback {

    private final EditEventActivity activity;

    SaveClickListener(EditEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        activity.saveEvent();
    }
}
