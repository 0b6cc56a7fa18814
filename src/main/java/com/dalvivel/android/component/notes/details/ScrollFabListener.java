/*
 * Hides the activity's edit button when the HTML content is scrolled below the top, and shows it
 * again at scroll position 0 or less.
 */
package com.dalvivel.android.component.notes.details;

import com.dalvivel.android.widget.HtmlTextView;

final class ScrollFabListener implements HtmlTextView.ScrollListener {
    private final NoteDetailsActivity activity;

    ScrollFabListener(NoteDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(int scrollY) {
        if (scrollY > 0) activity.mFabEdit.hide();
        else activity.mFabEdit.show();
    }
}
