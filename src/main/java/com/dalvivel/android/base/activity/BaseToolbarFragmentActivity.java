package com.dalvivel.android.base.activity;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.rabbitsoft.skillway.R;

import icepick.State;

import java.util.UUID;

/**
 * Hosts one fragment under a random tag that is kept across recreation, so the same fragment
 * instance can be found again.
 */
public abstract class BaseToolbarFragmentActivity extends ToolbarCompatActivity {

	@State
	String mFragmentTag;

	Fragment fragment;

	@CallSuper
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			// On a fresh start the tag is usually null here; a new fragment is created only when
			// no fragment is found under it.
			fragment = e_().a(mFragmentTag);
			if (fragment == null) {
				mFragmentTag = UUID.randomUUID().toString();
				fragment = createFragment();
			}
		} else {
			// On recreation the fragment comes from the saved bundle under the restored tag, not
			// from createFragment.
			fragment = e_().a(savedInstanceState, mFragmentTag);
		}

		e_()
						.a()
						.b(fragment, mFragmentTag)
						.c();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		e_()
						.a(outState, mFragmentTag, fragment);
	}

	@LayoutRes
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_toolbar_and_fragment;
	}

	@NonNull
	public abstract Fragment createFragment();
}
