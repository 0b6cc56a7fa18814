package com.dalvivel.android.component;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.dalvivel.android.component.groups.GroupsDialogFragment;
import com.rabbitsoft.skillway.R;

/**
 * Opens the group list over the main screen; the picked group becomes the current one.
 */
final class GroupsButtonListener implements View.OnClickListener {

    private final MainActivity activity;

    GroupsButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The drawer is closed before the dialog goes over it.
        activity.mDrawerLayout.closeDrawer(GravityCompat.START);
        GroupsDialogFragment fragment = new GroupsDialogFragment();
        // The dialog closes itself with onBackPressed, so it goes on the back stack.
        fragment.itemClickListener = group -> {
            // Pops the dialog before the group is shown, so the main screen is in front again.
            activity.getSupportFragmentManager().popBackStack();
            activity.showGroup(group);
        };
        // Added rather than replaced, so the main screen stays underneath; the class name serves
        // as its tag.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.root, fragment, GroupsDialogFragment.class.getName())
                .addToBackStack(null)
                .commit();
    }
}
