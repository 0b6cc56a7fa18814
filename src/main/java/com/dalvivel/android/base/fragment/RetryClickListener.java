/*
 * Retry click listener that reloads the fragment's data as a full load rather than
 * pull-to-refresh, so errors use the full messages.
 */
package com.dalvivel.android.base.fragment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    private final BaseLceFragment fragment;

    RetryClickListener(BaseLceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.loadData(false);
    }
}
