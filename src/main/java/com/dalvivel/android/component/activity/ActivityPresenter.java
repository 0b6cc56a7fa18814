/*
 * Builds the request chain for ActivityFragment's feed. Each API page reports its next offset to
 * the view, its items become ActivityEntry objects collected into one list, and subscribeData
 * delivers that list.
 */
package com.dalvivel.android.component.activity;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.Page;
import com.dalvivel.android.model.ActivityEntry;

import io.reactivecache2.ProviderGroup;
import io.reactivex.Single;

import java.util.List;

public class ActivityPresenter extends BasePresenter<ActivityView, List<ActivityEntry>> {

    public static final String CLASS_NAME = ActivityPresenter.class.getName();

    public ActivityPresenter(DalvivelApiService apiService) {
        super(apiService);
    }

    public final void loadActivity(boolean pullToRefresh, int groupId, String offset) {
        // Cached lists share the "activity" key and are told apart by group id; without a
        // transformer, cache stays null.
        ProviderGroup<List<ActivityEntry>> cache = transformer != null ? transformer.<List<ActivityEntry>>providerGroup().withKey("activity") : null;
        Single<List<ActivityEntry>> observable = apiService.getGroupActivity(groupId, offset).toObservable()
                .doOnNext(new ActivityPageConsumer(this))
                .flatMapIterable(Page::getItems)
                .map(ActivityEntry::new)
                .toList();
        // Only the first page goes through the cache
        if (offset == null && cache != null) {
            // A pull-to-refresh overwrites the cached list with the fresh result; otherwise the
            // list is read through the cache, with the request acting as its loader.
            observable = pullToRefresh
                    ? observable.compose(cache.replace(groupId))
                    : observable.compose(cache.readWithLoader(groupId));
        }
        // The last flag is true only when a later page, rather than the first, was requested.
        subscribeData(observable.toObservable(), pullToRefresh, offset != null);
    }
}
