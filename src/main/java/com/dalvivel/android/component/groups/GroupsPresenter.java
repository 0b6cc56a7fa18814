/*
 * Loads the group list and carries out group switches for the groups dialog. loadGroups fetches
 * the groups, sorts them by account id and can pass them through a keyed cache before the base
 * presenter delivers them. onLoadNext also keeps the largest list seen so far, and the fragment's
 * search filters that list. switchGroup reports its outcome through the loaded and error
 * consumers.
 */
package com.dalvivel.android.component.groups;

import android.annotation.SuppressLint;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.model.Group;

import io.reactivecache2.Provider;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class GroupsPresenter extends BasePresenter<GroupsView, List<Group>> {

    /**
     * Starts empty, so the first non-empty list always replaces it.
     */
    List<Group> groups = Collections.emptyList();

    @Override
    @SuppressWarnings("unchecked")
    protected void onLoadNext(Object data, boolean pullToRefresh) {
        final List<Group> groups = (List<Group>) data;
        super.onLoadNext(groups, pullToRefresh);

        // Only a strictly larger list replaces the stored one, so a search result never overwrites
        // the full list: with 10 groups stored, a 3-group result leaves all 10 in place.
        if (this.groups.size() < groups.size()) {
            this.groups = groups;
        }
    }

    public GroupsPresenter(DalvivelApiService apiService) {
        super(apiService);
    }

    public void loadGroups(boolean pullToRefresh) {
        Single<List<Group>> observable = apiService
                .getGroups()
                .flatMap(Observable::fromIterable)
                .map(Group::new)
                .toSortedList(AccountIdComparator.ACCOUNT_ID_COMPARATOR);

        if (transformer != null) {
            Provider<List<Group>> cachedObservable = transformer.<List<Group>>provider().withKey("groups");
            // Pull-to-refresh replaces the cached entry with fresh data, while a normal load reads
            // the cached list and uses the network loader when no entry is there.
            observable = observable.compose(pullToRefresh ? cachedObservable.replace()
                    : cachedObservable.readWithLoader());
        }

        subscribeData(observable.toObservable(), pullToRefresh, false);
    }

    // Loads the group together with its account's custom names and hands the merged group to the view.
    @SuppressLint("CheckResult")
    public void switchGroup(Group group) {
        getView().showProgress();

        Single<Group> currentGroupObservable = apiService.getGroup(group.getId())
                .map(Group::new);

        Single<Map<String, String>> customNamesObservable = apiService
                .getAccountCustom(group.getAccount().getId());

        if (transformer != null) {
            // Cache entries are keyed by group id and by account id, so different groups and
            // accounts do not share cached data.
            currentGroupObservable =
                    currentGroupObservable.compose(transformer.<Group>providerGroup()
                            .withKey("group")
                            .readWithLoader(group.getId()));
            customNamesObservable =
                    customNamesObservable.compose(transformer.<Map<String, String>>providerGroup()
                            .withKey("account-custom")
                            .readWithLoader(group.getAccount().getId()));
        }

        // zip emits only after both calls succeed; if either one fails, the error consumer runs
        // instead.
        Single
                .zip(currentGroupObservable, customNamesObservable, CustomNamesCombiner.INSTANCE)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(new GroupLoadedConsumer(this), new GroupLoadErrorConsumer(this));
    }

}
