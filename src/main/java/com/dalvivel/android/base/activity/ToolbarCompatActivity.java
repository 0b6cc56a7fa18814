/*
 * Builds on BaseCompatActivity to install the layout's R.id.toolbar as the support action bar in
 * onCreate. setupBackNavigation shows the up arrow and routes its clicks to onBackPressed through
 * CompatBackClickListener.
 */
package com.dalvivel.android.base.activity;

import android.os.Bundle;
import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import com.rabbitsoft.skillway.R;

public abstract class ToolbarCompatActivity extends BaseCompatActivity {

    protected Toolbar toolbar;

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Call only after onCreate has set toolbar; returns early when no support action bar exists.
     */
    protected final void setupBackNavigation() {
        if (getDelegate().getSupportActionBar() == null)
            return;

        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new CompatBackClickListener(this));
    }
}
