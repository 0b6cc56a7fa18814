package com.dalvivel.android.component.tasks.assignees;

/**
 * Runs when the dialog's positive button is pressed. It assigns the members chosen in the dialog.
 */
final class ConfirmAssigneesCallback implements com.afollestad.materialdialogs.f.i {
    private final TaskAssigneesFragment fragment;

    @Override
    public final void a(com.afollestad.materialdialogs.f dialog) {
        fragment.assignSelectedUsers();
    }

    ConfirmAssigneesCallback(TaskAssigneesFragment fragment) {
        this.fragment = fragment;
    }
}
