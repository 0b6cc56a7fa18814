/*
 * Connects the activity's four view fields to views found under the given root, and routes clicks
 * on the edit button to showEditNoteView through a listener that drops rapid repeated clicks.
 * unbind reverses this: it nulls the fields, detaches the listener and clears its own target, so a
 * second call throws IllegalStateException.
 */
package com.dalvivel.android.component.notes.details;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvivel.android.widget.DashboardView;
import com.dalvivel.android.widget.HtmlTextView;
import com.rabbitsoft.skillway.R;

public class NoteDetailsActivity_ViewBinding implements Unbinder {
    private NoteDetailsActivity target;

    private View fabView;

    public NoteDetailsActivity_ViewBinding(final NoteDetailsActivity target, View source) {
        this.target = target;

        View view;
        view = source.findViewById(R.id.content);
        target.mContent = (HtmlTextView) view;
        view = source.findViewById(R.id.dashboard_content);
        target.mDashboardContent = (DashboardView) view;
        view = source.findViewById(R.id.loadingView);
        target.mLoadingView = view;
        view = source.findViewById(R.id.fab_edit);
        target.mFabEdit = (FloatingActionButton) view;
        // The button is kept here so unbind can remove its listener after the activity's field is
        // nulled.
        fabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.showEditNoteView();
            }
        });
    }

    @Override
    public void unbind() {
        NoteDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mContent = null;
        target.mDashboardContent = null;
        target.mLoadingView = null;
        target.mFabEdit = null;

        fabView.setOnClickListener(null);
        fabView = null;
    }
}
