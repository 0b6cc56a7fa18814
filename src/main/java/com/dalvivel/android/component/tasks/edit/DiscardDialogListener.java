package com.dalvivel.android.component.tasks.edit;

/**
 * Closes the activity without setting a result.
 */
final class DiscardDialogListener implements com.afollestad.materialdialogs.f.i {
    @Override
    public final void a(com.afollestad.materialdialogs.f dialog) {
        final EditTaskActivity activity_ = activity;
        activity_.finish();
    }

    private final EditTaskActivity activity;

    DiscardDialogListener(EditTaskActivity activity) {
        this.activity = activity;
    }
}
