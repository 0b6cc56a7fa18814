/*
 * Activity that hosts one fragment in R.id.fragment_container below a toolbar, with the fragment
 * supplied by createFragment. A random tag names the fragment; Icepick keeps the tag across
 * recreation, and the fragment manager saves the fragment itself under that tag in the same
 * Bundle.
 */
package com.dalvivel.android.base.activity;

import android.os.Bundle;
import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.rabbitsoft.skillway.R;

import icepick.State;

import java.util.UUID;

public abstract class BaseToolbarFragmentActivity extends ToolbarCompatActivity {

	/**
	 * Key for both the fragment manager tag and the saved-state entry; restored by
	 * BaseActivity.onCreate before this class reads it.
	 */
	@State
	String mFragmentTag;

	Fragment fragment;

	@CallSuper
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			// On a fresh start the lookup uses whatever the tag holds; when nothing matches, a new
			// UUID tag and a new fragment are made.
			fragment = getSupportFragmentManager().findFragmentByTag(mFragmentTag);
			if (fragment == null) {
				mFragmentTag = UUID.randomUUID().toString();
				fragment = createFragment();
			}
		} else {
			// The tag restored by Icepick is the key onSaveInstanceState passed to putFragment.
			fragment = getSupportFragmentManager().getFragment(savedInstanceState, mFragmentTag);
		}

		// Replacing with the tag lets the fragment be found by findFragmentByTag later.
		getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.fragment_container, fragment, mFragmentTag)
						.commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Runs after super has saved mFragmentTag, so the tag and the fragment reference go into
		// the same Bundle.
		getSupportFragmentManager()
						.putFragment(outState, mFragmentTag, fragment);
	}

	@LayoutRes
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_toolbar_and_fragment;
	}

	@NonNull
	protected abstract Fragment createFragment();
}
