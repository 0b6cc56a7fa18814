package com.dalvivel.android.base.activity;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v7.widget.Toolbar;

import com.rabbitsoft.skillway.R;

public abstract class ToolbarActivity<V extends com.hannesdorfmann.mosby3.mvp.e_2, P extends com.hannesdorfmann.mosby3.mvp.d_2<V>>
        extends BaseActivity<V, P> {

    protected Toolbar toolbar;
    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout from getLayoutId must contain a view with id toolbar, or the toolbar field
        // stays null.
        super.onCreate(savedInstanceState);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
    }

    /**
     * Does nothing when no action bar is set; call it after onCreate so the toolbar is set.
     */
    protected final void setupBackNavigation() {
        if (d().a() == null)
            return;

        d().a().a(true);
        toolbar.setNavigationOnClickListener(new ToolbarBackClickListener(this));
    }
}
