package com.dalvivel.android.base.fragment;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.rabbitsoft.skillway.R;

public abstract class BaseMvpFragment<M, V extends com.hannesdorfmann.mosby3.mvp.a.c_2<M>, P extends BasePresenter<V, M>>
        extends BaseLceFragment<SwipeRefreshLayout, M, V, P>
        implements SwipeRefreshLayout.OnRefreshListener {

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The content view must be a SwipeRefreshLayout, because it is cast without a check.
        super.onViewCreated(view, savedInstanceState);

        ((SwipeRefreshLayout) q).setOnRefreshListener(this);
        ((SwipeRefreshLayout) q).setColorSchemeResources(R.color.blue_gray_dark);
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        ((SwipeRefreshLayout) q).setOnRefreshListener(null);
        super.onDestroyView();
    }

    @CallSuper
    @Override
    public void g() {
        super.g();
        ((SwipeRefreshLayout) q).setRefreshing(false);
    }

    /**
     * A swipe starts a pull-to-refresh load.
     */
    @Override
    public final void onRefresh() {
        d(true);
    }

    @CallSuper
    @Override
    public final void b(Throwable e, boolean pullToRefresh) {
        super.b(e, pullToRefresh);
        ((SwipeRefreshLayout) q).setRefreshing(false);
    }
}
