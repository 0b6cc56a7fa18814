package com.dalvivel.android.base.activity;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v7.widget.Toolbar;

import com.rabbitsoft.skillway.R;

public abstract class ToolbarCompatActivity extends BaseCompatActivity {

    protected Toolbar toolbar;

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
    }

    /**
     * Does nothing without an action bar; relies on the toolbar found in onCreate.
     */
    protected final void setupBackNavigation() {
        if (d().a() == null)
            return;

        d().a().a(true);
        toolbar.setNavigationOnClickListener(new CompatBackClickListener(this));
    }
}
