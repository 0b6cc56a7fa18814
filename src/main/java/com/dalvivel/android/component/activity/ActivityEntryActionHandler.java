/*
 * Handles a selected activity entry for ActivityFragment. It logs the view to analytics with the
 * fragment's context, then opens the entry's URI as a deep link; an entry without a URI is only
 * logged.
 */
package com.dalvivel.android.component.activity;

import com.dalvivel.android.base.adapter.BaseAdapter;
import com.dalvivel.android.model.ActivityEntry;
import com.dalvivel.android.util.AnalyticsLogger;
import com.dalvivel.android.util.DeepLinkOpener;

final class ActivityEntryActionHandler implements BaseAdapter.ItemListener {
    private final ActivityFragment fragment;

    @Override
    public final void onItemSelected(Object item) {
        AnalyticsLogger.logActivityView(fragment.getContext(), (ActivityEntry) item);
        if (((ActivityEntry) item).getUri() != null) {
            DeepLinkOpener.open(fragment.getContext(), ((ActivityEntry) item).getUri());
        }

    }

    ActivityEntryActionHandler(ActivityFragment fragment) {
        this.fragment = fragment;
    }
}
