/*
 * Runs when the add-assignee dialog's positive button is pressed and asks the fragment to assign
 * whichever users are selected in its choice adapter.
 */
package com.dalvivel.android.component.tasks.assignees;

final class ConfirmAssigneesCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    private final TaskAssigneesFragment fragment;

    @Override
    public final void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        fragment.assignSelectedUsers();
    }

    ConfirmAssigneesCallback(TaskAssigneesFragment fragment) {
        this.fragment = fragment;
    }
}
