/*
 * In onViewCreated the base class binds the views, looks up the optional loadingView and
 * contentView, wires swipe-to-refresh, restores the @State fields and then calls loadData(false).
 * Because the state is restored before that call, loadData sees the saved fields. showLoading,
 * showContent and showError only toggle these views, and each checks them for null. onDestroyView
 * clears them, so calls that arrive after the view is gone change nothing. Subclasses give the
 * layout and implement loadData.
 */
package com.dalvivel.android.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.hannesdorfmann.mosby3.mvp.MvpFragment;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.rabbitsoft.skillway.R;

import icepick.Icepick;

import java.io.IOException;

/**
 * An MVP fragment with arguments, bound views and saved fields. It loads its data once its view
 * exists, and shows loading, content and errors in the optional views loadingView and contentView
 * (a SwipeRefreshLayout there reloads on a swipe).
 */
public abstract class BaseLoadingMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> {

    @Nullable
    protected View loadingView;
    @Nullable
    protected View contentView;

    /**
     * Set in onViewCreated, and onDestroyView relies on it having been set there.
     */
    private Unbinder unbinder;

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // before the presenter is created, which may depend on the arguments
        FragmentArgs.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        loadingView = view.findViewById(R.id.loadingView);
        contentView = view.findViewById(R.id.contentView);
        if (contentView instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) contentView).setOnRefreshListener(() -> loadData(true));
        }
        Icepick.restoreInstanceState(this, savedInstanceState);
        // false asks for the full-screen loading view; the swipe listener above passes true, which
        // shows only the refresh spinner.
        loadData(false);
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding before the fields are nulled releases every view that ButterKnife bound.
        unbinder.unbind();
        loadingView = null;
        contentView = null;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    public abstract void loadData(boolean pullToRefresh);

    /**
     * A pull-to-refresh keeps the content visible and only starts the spinner; if contentView is
     * not a SwipeRefreshLayout, nothing changes.
     */
    public void showLoading(boolean pullToRefresh) {
        if (pullToRefresh) {
            if (contentView instanceof SwipeRefreshLayout) {
                ((SwipeRefreshLayout) contentView).setRefreshing(true);
            }
        } else {
            setVisible(loadingView, true);
            setVisible(contentView, false);
        }
    }

    public void showContent() {
        setVisible(loadingView, false);
        setVisible(contentView, true);
        if (contentView instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) contentView).setRefreshing(false);
        }
    }

    /**
     * Calling showContent first hides the loading view and stops the spinner, then the toast shows
     * over the content. An IOException gets the network message and any other error the generic
     * one. Without a context, when the fragment is detached, no toast appears.
     */
    public void showError(Throwable e, boolean pullToRefresh) {
        showContent();
        if (getContext() != null) {
            Toast.makeText(getContext(), e instanceof IOException
                    ? R.string.error_message_network_light
                    : R.string.error_message_generic_light, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Accepts null so that missing or already-cleared views are skipped.
     */
    private static void setVisible(@Nullable View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
