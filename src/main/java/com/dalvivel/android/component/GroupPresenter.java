/*
 * Presents the main screen in two steps: loadGroupWithUser without refresh loads a group and shows
 * it, and with refresh it loads only the signed-in user. switchToGroup loads another group behind
 * a loading indicator. Both use loadGroup, which fetches the group, then its account's custom
 * names, and writes the result to the cache when one is set. subscribeUnreadCount runs a separate
 * long-lived stream. Every request runs on the io scheduler and reaches the view on the main
 * thread, only while a view is attached; detaching without retention ends them all.
 */
package com.dalvivel.android.component;

import com.dalvivel.android.broadcasting.IntBroadcaster;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.NotificationsPageDTO;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.model.User;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivecache2.ReactiveCache;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the main screen's group, with its account's custom names, and the signed-in user, and
 * keeps the unread notification count up to date.
 */
public class GroupPresenter extends MvpBasePresenter<GroupsView> {

    private final DalvivelApiService apiService;
    /**
     * Package-private and set from outside; while it is null, groups are not cached.
     */
    ReactiveCache cacheProvider;

    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Held apart from subscriptions so that subscribeUnreadCount can replace this one stream
     * alone.
     */
    private Disposable unreadCountSubscription;

    public GroupPresenter(DalvivelApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * Without a current group the first group the server lists is taken; with none at all the
     * view gets a NoSuchElementException. The loaded group goes to showGroup, which asks for the
     * refresh: that one loads the signed-in user.
     */
    public void loadGroupWithUser(Group current, boolean isRefresh) {
        // A refresh reloads only the user and returns; the group is not fetched again.
        if (isRefresh) {
            subscriptions.add(apiService.getCurrentUser()
                    .map(User::new)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(user -> {
                        if (isViewAttached()) {
                            getView().showUser(user);
                        }
                    }, e -> showError(e, true)));
            return;
        }
        // With a current group of id 7 this is just 7. Otherwise it is the id of the first group
        // in the server's list, and an empty list fails with NoSuchElementException, which reaches
        // showError with isRefresh false.
        Single<Integer> groupId = current != null
                ? Single.just(current.getId())
                : apiService.getGroups().flatMap(Observable::fromIterable).firstOrError().map(dto -> new Group(dto).getId());
        subscriptions.add(groupId.flatMap(this::loadGroup)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(group -> {
                    if (isViewAttached()) {
                        getView().showGroup(group);
                    }
                }, e -> showError(e, false)));
    }

    /**
     * The indicator is hidden on both success and failure, so it never stays on.
     */
    public void switchToGroup(int groupId) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        subscriptions.add(loadGroup(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(group -> {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().showGroup(group);
                    }
                }, e -> {
                    if (isViewAttached()) {
                        getView().hideLoading();
                    }
                    showError(e, false);
                }));
    }

    /**
     * Queries the count now, again on every push (0) and whenever notifications are marked read (1).
     */
    public void subscribeUnreadCount() {
        // Disposing the previous stream first keeps two streams from querying and updating the
        // count side by side.
        if (unreadCountSubscription != null) {
            unreadCountSubscription.dispose();
        }
        // The stream starts with 0, so the count is fetched at once, then follows every
        // IntBroadcaster value; setCancellable unsubscribes from the broadcaster when the stream
        // is disposed. switchMap drops a query still in flight when a new signal arrives: a push
        // during a running query discards the older result, and only the newest count is shown. A
        // failed query ends the whole stream until this method is called again.
        unreadCountSubscription = Observable.merge(Observable.just(0), Observable.create(emitter -> {
            Disposable broadcast = IntBroadcaster.subscribe(emitter::onNext);
            emitter.setCancellable(broadcast::dispose);
        }))
                .switchMap(signal -> apiService.getNotificationsUnreadCount().subscribeOn(Schedulers.io()))
                .map(NotificationsPageDTO::getNewCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    if (isViewAttached()) {
                        getView().showUnreadCount(count);
                    }
                }, e -> showError(e, true));
    }

    /**
     * The fresh group, with its account's custom names, also replaces the cached one that the
     * groups dialog reads.
     */
    private Single<Group> loadGroup(int groupId) {
        // Two requests in sequence: the custom names need the account id that comes with the
        // group.
        Single<Group> group = apiService.getGroup(groupId)
                .map(Group::new)
                .flatMap(g -> apiService.getAccountCustom(g.getAccount().getId()).map(names -> {
                    g.setCustomNames(names);
                    return g;
                }));
        // With a cache, the fresh group is written to the "group" provider under groupId and
        // replaces the earlier entry.
        return cacheProvider != null
                ? group.compose(cacheProvider.<Group>providerGroup().withKey("group").replace(groupId))
                : group;
    }

    private void showError(Throwable e, boolean isRefresh) {
        if (isViewAttached()) {
            getView().showError(e, isRefresh);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // With retainInstance true, both the loads and the unread-count stream keep running, and
        // their results are dropped while no view is attached.
        if (!retainInstance) {
            subscriptions.clear();
            if (unreadCountSubscription != null) {
                unreadCountSubscription.dispose();
            }
        }
    }
}
