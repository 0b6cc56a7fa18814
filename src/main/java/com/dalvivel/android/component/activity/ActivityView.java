/*
 * Activity feed view contract: the LCE view plus a callback that receives the offset of the next
 * page to load.
 */
package com.dalvivel.android.component.activity;

import com.dalvivel.android.base.view.ContentView;
import com.dalvivel.android.model.ActivityEntry;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

import java.util.List;

public interface ActivityView extends ContentView<List<ActivityEntry>>, MvpLceView<List<ActivityEntry>> {

    void setPaginationOffset(String nextPageOffset);
}
