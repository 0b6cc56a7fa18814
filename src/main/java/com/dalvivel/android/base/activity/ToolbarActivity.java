/*
 * MVP activity that installs the layout's R.id.toolbar as the support action bar during onCreate.
 * setupBackNavigation turns on the up arrow and sends its clicks to onBackPressed through
 * ToolbarBackClickListener.
 */
package com.dalvivel.android.base.activity;

import android.os.Bundle;
import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import com.rabbitsoft.skillway.R;

public abstract class ToolbarActivity<V extends com.hannesdorfmann.mosby3.mvp.MvpView, P extends com.hannesdorfmann.mosby3.mvp.MvpPresenter<V>>
        extends BaseActivity<V, P> {

    protected Toolbar toolbar;
    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout from getLayoutId must contain R.id.toolbar for this lookup to find it.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Call only after onCreate, because toolbar is assigned there.
     */
    protected final void setupBackNavigation() {
        // Without an action bar there is no up arrow to enable, so nothing is wired.
        if (getDelegate().getSupportActionBar() == null)
            return;

        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new ToolbarBackClickListener(this));
    }
}
