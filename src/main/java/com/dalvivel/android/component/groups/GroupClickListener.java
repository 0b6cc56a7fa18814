/*
 * Forwards a tap on a list row to the adapter's item click listener, passing the group that row
 * was bound to; the listener is read when the tap happens.
 */
package com.dalvivel.android.component.groups;

import android.view.View;

import com.dalvivel.android.model.Group;

final class GroupClickListener implements View.OnClickListener {

    private final GroupsAdapter adapter;
    private final Group group;

    GroupClickListener(GroupsAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(group);
    }

}
