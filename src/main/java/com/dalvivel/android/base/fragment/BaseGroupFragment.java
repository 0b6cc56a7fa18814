/*
 * MVP LCE fragment that listens to GroupBroadcaster while started and passes each received Group
 * to onGroupReceived. The subscription is made in onStart and disposed in onStop.
 */
package com.dalvivel.android.base.fragment;

import androidx.annotation.CallSuper;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.broadcasting.GroupBroadcaster;
import com.dalvivel.android.model.Group;

public abstract class BaseGroupFragment<M, V extends com.hannesdorfmann.mosby3.mvp.lce.MvpLceView<M>, P extends BasePresenter<V, M>>
                extends BaseMvpFragment<M, V, P> {

	private io.reactivex.disposables.Disposable disposable;

	// Group updates are received only while the fragment is started
	@CallSuper
	@Override
	public void onStart() {
		super.onStart();

		// Dropping any earlier subscription first keeps at most one active, even if onStart runs
		// twice without onStop.
		disposeSubscription();
		disposable = GroupBroadcaster.subscribe(this::onGroupReceived);
	}

	@CallSuper
	@Override
	public void onStop() {
		super.onStop();

		disposeSubscription();
	}

	/**
	 * Clearing the field after dispose lets repeated calls do nothing.
	 */
	private void disposeSubscription() {
		if (disposable != null) {
			disposable.dispose();
			disposable = null;
		}
	}

	public abstract void onGroupReceived(Group group);
}
