/*
 * subscribeData shows a loading state, a page row for paging or full loading otherwise. It
 * subscribes on the io scheduler and delivers on the ui scheduler. Each item goes to onLoadNext,
 * which replaces the data, or to onPageLoaded, which appends it. Errors go to onLoadError or
 * onPageError. Completion shows the content or hides the page row. Every load is added to one
 * CompositeDisposable that is cleared when the view detaches for good. Paged loads cast the view
 * to ContentView, so any view used with isPaging true must implement it.
 */
package com.dalvivel.android.base.presenter;

import com.dalvivel.android.base.view.ContentView;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.transport.DefaultSchedulerProvider;
import com.dalvivel.android.transport.SchedulerProvider;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivecache2.ReactiveCache;

/**
 * Loads data for an LCE view: a first page replaces the view's data, a later page is appended.
 * Loads run on the io scheduler and are delivered on the main thread; they end with the view.
 */
public class BasePresenter<V extends MvpLceView<M>, M> extends MvpBasePresenter<V> {

    protected final DalvivelApiService apiService;
    /**
     * Created per presenter; io and ui name the schedulers used by every load in subscribeData.
     */
    protected final SchedulerProvider schedulers = new DefaultSchedulerProvider();
    /**
     * Null means no cache: presenters then go straight to the network.
     */
    protected ReactiveCache transformer;

    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public BasePresenter(DalvivelApiService apiService) {
        this.apiService = apiService;
    }

    public void setTransformer(ReactiveCache transformer) {
        this.transformer = transformer;
    }

    /** Returns the load's handle, so that a presenter can drop a load a newer one replaces. */
    public Disposable subscribeData(Observable<M> observable, boolean pullToRefresh, boolean isPaging) {
        // If no view is attached, no loading state is shown, but the load still runs.
        if (isViewAttached()) {
            if (isPaging) {
                ((ContentView<M>) getView()).setPageLoading(true);
            } else {
                getView().showLoading(pullToRefresh);
            }
        }
        Disposable load = observable
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(data -> {
                    // Each emitted item is handled on its own: an observable that emits twice, for
                    // example a cached value and then a fresh one, replaces the data twice, or
                    // appends two pages when paging.
                    if (isPaging) {
                        onPageLoaded(data);
                    } else {
                        onLoadNext(data, pullToRefresh);
                    }
                }, e -> {
                    if (isPaging) {
                        onPageError();
                    } else {
                        onLoadError(e, pullToRefresh);
                    }
                }, () -> {
                    // Reached only on completion. An error skips it, which is why onPageError
                    // hides the page row itself and the view's showError takes care of the full
                    // loading state.
                    if (isViewAttached()) {
                        if (isPaging) {
                            ((ContentView<M>) getView()).setPageLoading(false);
                        } else {
                            getView().showContent();
                        }
                    }
                });
        // Kept here so detachView can end the load with the view; the returned handle lets a
        // caller end it sooner.
        subscriptions.add(load);
        return load;
    }

    /**
     * A hook that subclasses can override to change or merge data before it reaches setData; the
     * cast to M is unchecked.
     */
    @SuppressWarnings("unchecked")
    protected void onLoadNext(Object data, boolean pullToRefresh) {
        if (isViewAttached()) {
            getView().setData((M) data);
        }
    }

    protected void onLoadError(Throwable e, boolean pullToRefresh) {
        if (isViewAttached()) {
            getView().showError(e, pullToRefresh);
        }
    }

    private void onPageLoaded(M data) {
        if (isViewAttached()) {
            ((ContentView<M>) getView()).appendData(data);
        }
    }

    private void onPageError() {
        if (isViewAttached()) {
            ContentView<M> view = (ContentView<M>) getView();
            view.setPageLoading(false);
            // Tells the view no further page is coming, so it can stop asking for more.
            view.setError(true);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // With retainInstance true, loads keep running across a re-attach, and results that arrive
        // while detached are dropped by the isViewAttached checks. clear, unlike dispose, leaves
        // the container usable for later loads.
        if (!retainInstance) {
            subscriptions.clear();
        }
    }
}
