/*
 * Row click listener that holds one entry and forwards it to ActivityAdapter.handleEntryClick, so
 * the adapter's current listener decides what a click does.
 */
package com.dalvivel.android.component.activity;

import android.view.View;

import com.dalvivel.android.model.ActivityEntry;

final class ActivityEntryClickListener implements View.OnClickListener {
    private final ActivityAdapter adapter;
    private final ActivityEntry entry;

    ActivityEntryClickListener(ActivityAdapter adapter, ActivityEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.handleEntryClick(this.entry);
    }
}
