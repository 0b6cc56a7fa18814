package com.dalvivel.android.component.activity;

import com.dalvivel.android.base.view.ContentView;
import com.dalvivel.android.model.ActivityEntry;
import com.hannesdorfmann.mosby3.mvp.a.c_2;

import java.util.List;

public interface ActivityView extends ContentView<List<ActivityEntry>>, c_2<List<ActivityEntry>> {

    /**
     * A null offset marks the last page.
     */
    void setPaginationOffset(String nextPageOffset);
}
