/*
 * Adds pull-to-refresh to the LCE fragment, with a SwipeRefreshLayout as the content view. A swipe
 * calls loadData(true), and the refresh spinner stops once content or an error is shown.
 */
package com.dalvivel.android.base.fragment;

import android.os.Bundle;
import androidx.annotation.CallSuper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.rabbitsoft.skillway.R;

public abstract class BaseMvpFragment<M, V extends com.hannesdorfmann.mosby3.mvp.lce.MvpLceView<M>, P extends BasePresenter<V, M>>
        extends BaseLceFragment<SwipeRefreshLayout, M, V, P>
        implements SwipeRefreshLayout.OnRefreshListener {

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // contentView is assigned by the super chain, so the casts below must come after this
        // call.
        super.onViewCreated(view, savedInstanceState);

        ((SwipeRefreshLayout) contentView).setOnRefreshListener(this);
        ((SwipeRefreshLayout) contentView).setColorSchemeResources(R.color.blue_gray_dark);
    }

    /**
     * The listener is removed before super runs so contentView is still assigned.
     */
    @CallSuper
    @Override
    public void onDestroyView() {
        ((SwipeRefreshLayout) contentView).setOnRefreshListener(null);
        super.onDestroyView();
    }

    @CallSuper
    @Override
    public void showContent() {
        super.showContent();
        ((SwipeRefreshLayout) contentView).setRefreshing(false);
    }

    @Override
    public final void onRefresh() {
        // true marks the load as pull-to-refresh, so errors get the light message texts.
        loadData(true);
    }

    @CallSuper
    @Override
    public final void showError(Throwable e, boolean pullToRefresh) {
        // The spinner has to stop here too, otherwise a failed refresh leaves it spinning.
        super.showError(e, pullToRefresh);
        ((SwipeRefreshLayout) contentView).setRefreshing(false);
    }
}
