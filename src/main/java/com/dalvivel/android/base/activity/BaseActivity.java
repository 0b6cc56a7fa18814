/*
 * Base MVP activity that sets the subclass layout, binds views with ButterKnife and restores
 * Icepick-annotated fields in onCreate, then saves those fields in onSaveInstanceState. Views are
 * bound again on every content change.
 */
package com.dalvivel.android.base.activity;

import android.os.Bundle;
import androidx.annotation.CallSuper;

import butterknife.ButterKnife;

import icepick.Icepick;

public abstract class BaseActivity<V extends com.hannesdorfmann.mosby3.mvp.MvpView, P extends com.hannesdorfmann.mosby3.mvp.MvpPresenter<V>>
		extends com.hannesdorfmann.mosby3.mvp.MvpActivity<V, P> {

	@CallSuper
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getLayoutId());
		// Binding must follow setContentView because ButterKnife looks views up in the hierarchy
		// that call installs.
		ButterKnife.bind(this);

		// Runs after binding and the presenter setup in super.onCreate, so subclasses see restored
		// fields when their own onCreate continues.
		Icepick.restoreInstanceState(this, savedInstanceState);
	}

	@CallSuper
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Icepick.saveInstanceState(this, outState);
	}

	@CallSuper
	@Override
	public void onContentChanged() {
		super.onContentChanged();

		// Rebinding on every content change keeps view fields pointing at the current hierarchy.
		ButterKnife.bind(this);
	}

	protected abstract int getLayoutId();
}
