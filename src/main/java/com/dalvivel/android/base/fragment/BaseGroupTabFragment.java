/*
 * A group tab looks up its optional empty-state views and hides them before the base class binds
 * views and starts the first load. From onStart to onStop it listens to GroupBroadcaster and
 * passes each published group to onGroupChanged. Groups published while the fragment is stopped
 * are not delivered later, because the broadcaster does not replay.
 */
package com.dalvivel.android.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.dalvivel.android.broadcasting.GroupBroadcaster;
import com.dalvivel.android.model.Group;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.rabbitsoft.skillway.R;

import io.reactivex.disposables.Disposable;

/**
 * A group's tab: it shows an empty state when its list is empty, and follows the group the user
 * switches to while it is started.
 */
public abstract class BaseGroupTabFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseLoadingMvpFragment<V, P> {

    @Nullable
    protected TextView emptyView;
    @Nullable
    protected TextView emptyTextView;
    @Nullable
    protected ImageView emptyImageView;

    private Disposable groupSubscription;

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both ids are optional in the layout, so these fields stay null when a layout lacks them;
        // emptyView and emptyTextView hold the same view.
        emptyView = (TextView) view.findViewById(R.id.empty_text);
        emptyTextView = emptyView;
        emptyImageView = (ImageView) view.findViewById(R.id.empty_image);
        // Hidden before super.onViewCreated, which calls loadData; a result that loadData shows
        // right away is then not hidden again afterwards.
        showEmptyState(false);
        super.onViewCreated(view, savedInstanceState);
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        // The broadcaster does not switch threads, so onGroupChanged runs on the thread that
        // published the group.
        groupSubscription = GroupBroadcaster.subscribe(this::onGroupChanged);
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        // Disposes the subscription made in onStart, so each start and stop pair holds exactly one
        // subscription.
        groupSubscription.dispose();
    }

    protected void showEmptyState(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        if (emptyView != null) {
            emptyView.setVisibility(visibility);
        }
        if (emptyImageView != null) {
            emptyImageView.setVisibility(visibility);
        }
    }

    protected abstract void onGroupChanged(Group group);
}
