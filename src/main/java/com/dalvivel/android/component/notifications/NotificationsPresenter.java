/*
 * Loads notification pages from the API, maps them to Notification models, and pushes data,
 * offsets and errors to the attached view. The first page can go through a cache provider keyed
 * "notifications": pull-to-refresh replaces the cached copy, and a normal load reads it with the
 * network as the loader. Later pages always come from the network. The presenter also listens on
 * IntBroadcaster for refresh signals, and after marking notifications read it publishes 1 and
 * reloads the view.
 */
package com.dalvivel.android.component.notifications;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.broadcasting.IntBroadcaster;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.NotificationsPageDTO;
import com.dalvivel.android.model.Notification;

import io.reactivecache2.Provider;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NotificationsPresenter extends BasePresenter<NotificationsView, List<Notification>> {

    public static final String TAG = NotificationsPresenter.class.getName();

    private Disposable disposable;

    public NotificationsPresenter(DalvivelApiService apiService) {
        super(apiService);
    }

    @Override
    public final void attachView(NotificationsView view) {
        super.attachView(view);
        // Subscribes on the first attach only, as a retained presenter keeps its subscription; it is
        // disposed only on a final detach.
        if (disposable == null) {
            disposable = IntBroadcaster.subscribe(new CacheRefreshConsumer(this));
        }
    }

    @Override
    public final void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        if (!retainInstance && disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public final void loadNotifications(boolean pullToRefresh, String offset) {
        // Without a transformer the cache stays null, so every load goes straight to the network.
        Provider<NotificationsPageDTO> cache = null;
        if (transformer != null) {
            cache = transformer.<NotificationsPageDTO>provider().withKey("notifications");
        }

        Single<NotificationsPageDTO> reactiveStream = apiService.getNotifications(offset);
        // Only the first page (null offset) is cached. For example, pullToRefresh true with a null
        // offset fetches fresh data and replaces the cached first page with it.
        if (offset == null && cache != null) {
            reactiveStream = reactiveStream.compose(pullToRefresh
                ? cache.replace()
                : cache.readWithLoader());
        }

        // The page's offset reaches the view before mapping. Items without a message are dropped,
        // and each remaining item becomes a Notification built with the page's url data.
        Observable<List<Notification>> observable = reactiveStream
            .toObservable()
            .doOnNext(new OffsetConsumer(this))
            .map(page -> Observable.fromIterable(page.getItems())
                .filter(dto -> dto.getMessage() != null)
                .map(dto -> new Notification(dto, page.getUrls()))
                .toList().blockingGet());

        // The last argument marks paging loads and is true whenever an offset was given.
        subscribeData(observable, pullToRefresh, offset != null);
    }

    public final void markAsRead(Notification notification) {
        apiService.markNotificationAsRead(notification.getId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DisposableCompletableObserver() {

                @Override
                public final void onComplete() {
                    // On success, 1 is published to IntBroadcaster and the list reloads with
                    // pull-to-refresh, so the server's read state replaces the local one.
                    IntBroadcaster.publish(1);
                    if (isViewAttached()) {
                        getView().loadData(true);
                    }
                }

                @Override
                public final void onError(Throwable e) {
                }
            });
    }

    public final void markAllAsRead() {
        // Unlike markAsRead, this call takes its threads from the base class's scheduler provider.
        apiService.markAllNotificationsAsRead()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe(new DisposableCompletableObserver() {

                @Override
                public final void onComplete() {
                    IntBroadcaster.publish(1);
                    if (isViewAttached()) {
                        getView().loadData(true);
                    }
                }

                @Override
                public final void onError(Throwable e) {
                    // Failures reach the view flagged as pull-to-refresh errors.
                    if (isViewAttached()) {
                        getView().showError(e, true);
                    }
                }
            });
    }
}
