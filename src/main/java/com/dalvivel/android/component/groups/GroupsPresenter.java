package com.dalvivel.android.component.groups;

import android.annotation.SuppressLint;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.model.Group;

import io.c.u;

import java.util.Collections;
import java.util.List;

/**
 * Loads the group list and merges a chosen group with its account's custom names.
 */
public final class GroupsPresenter extends BasePresenter {

    /**
     * Starts empty so the size check in onLoadNext holds on the first load.
     */
    List<Group> groups = Collections.emptyList();

    @Override
    @SuppressWarnings("unchecked")
    protected void onLoadNext(Object data, boolean pullToRefresh) {
        final List<Group> groups = (List<Group>) data;
        super.onLoadNext(groups, pullToRefresh);

        // Only a larger list replaces the stored one, so a shorter filtered result never replaces
        // the full list used for searching.
        if (this.groups.size() < groups.size()) {
            this.groups = groups;
        }
    }

    public GroupsPresenter(DalvivelApiService apiService) {
        super(apiService);
    }

    public void loadGroups(boolean pullToRefresh) {
        u observable = apiService
                .getGroups()
                .flatMap(io.c.l::fromIterable)
                .map(Group::new)
                .toSortedList(AccountIdComparator.ACCOUNT_ID_COMPARATOR);

        if (transformer != null) {
            io.b.b_2 cachedObservable = transformer.a().a("groups");
            // Pull-to-refresh and a normal load use different policies of the cached "groups"
            // entry.
            observable = observable.a(pullToRefresh ? cachedObservable.a()
                    : cachedObservable.b());
        }

        subscribeData(observable.d(), pullToRefresh, false);
    }

    // Loads the group together with its account's custom names and hands the merged group to the view.
    @SuppressLint("CheckResult")
    public void switchGroup(Group group) {
        ((GroupsView) g()).showProgress();

        // Group and custom names are cached per id under separate keys.
        u currentGroupObservable = apiService.getGroup(group.getId())
                .c(Group::new);

        u customNamesObservable = apiService
                .getAccountCustom(group.getAccount().getId());

        if (transformer != null) {
            currentGroupObservable =
                    currentGroupObservable.a(transformer.b()
                            .a("group")
                            .b(group.getId()));
            customNamesObservable =
                    customNamesObservable.a(transformer.b()
                            .a("account-custom")
                            .b(group.getAccount().getId()));
        }

        // Zip waits for both requests; an error in either goes to the error consumer, which hides
        // progress.
        u
                .a(currentGroupObservable, customNamesObservable, CustomNamesCombiner.INSTANCE)
                .b(schedulers.c())
                .a(schedulers.a())
                .a(new GroupLoadedConsumer(this), new GroupLoadErrorConsumer(this));
    }

}
