/*
 * Copies the fragment's current user id into its adapter; it is posted through runOnUiThread so
 * the adapter is touched on the main thread.
 */
package com.dalvivel.android.component.tasks.assignees;

final class RefreshAdapterRunnable implements Runnable {
    private final TaskAssigneesFragment fragment;

    @Override
    public final void run() {
        fragment.adapter.setCurrentUserId(fragment.mCurrentUserId);
    }

    RefreshAdapterRunnable(TaskAssigneesFragment fragment) {
        this.fragment = fragment;
    }
}
