package com.dalvivel.android.base.activity;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import icepick.Icepick;

/**
 * The plain twin of BaseActivity, for screens without a presenter: it sets the layout, binds its
 * views and keeps its @State fields.
 */
public abstract class BaseCompatActivity extends AppCompatActivity {

	@CallSuper
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The views must be inflated before ButterKnife can bind them, so this order is fixed.
		setContentView(getLayoutId());
		ButterKnife.bind(this);

		// Restored after binding, so @State fields are filled once the views exist.
		Icepick.restoreInstanceState(this, savedInstanceState);
	}

	@CallSuper
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Icepick.saveInstanceState(this, outState);
	}

	@LayoutRes
	protected abstract int getLayoutId();
}
