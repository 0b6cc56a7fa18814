package com.dalvivel.android.component.discussions;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.model.Discussion;
import com.dalvivel.android.model.Group;

import io.reactivecache2.ProviderGroup;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.CompletableSubject;

import java.util.List;

public final class DiscussionsPresenter extends BasePresenter<DiscussionsView, List<Discussion>>
{
    /** Completes once the last first-page load has ended. */
    private Completable firstPage = Completable.complete();

    public DiscussionsPresenter(DalvivelApiService service)
    {
        super(service);
    }

    public void loadDiscussions(boolean pullToRefresh, int groupId, int pageNumber)
    {
        // Stays null when no transformer is set, and then every cache step below is skipped.
        ProviderGroup<List<Discussion>> cache = null;
        if (transformer != null) {
            cache = transformer.<List<Discussion>>providerGroup().withKey("discussions");
        }
        // Each page is emitted once, then split into its discussions and wrapped one by one, so
        // the list holds every item of that page in order.
        Observable<Discussion> data = apiService
                .getGroupDiscussions(groupId, pageNumber)
                .doOnNext(
                        new PageResultConsumer(this, cache, pullToRefresh, pageNumber)
                )
                .flatMap(PageItemsMapper.INSTANCE)
                .map(Discussion::new);

        Single<List<Discussion>> listData = data.toList();

        // cached pages are keyed by page number and group
        if (cache != null) {
            // A pull-to-refresh of page 1 uses a different cache policy than other loads; the key
            // is the page, "@", then the group, e.g. "2@17".
            if (pullToRefresh && pageNumber == 1) {
                listData = listData.compose(cache.replace(pageNumber + "@" + groupId));
            } else {
                listData = listData.compose(cache.readWithLoader(pageNumber + "@" + groupId));
            }
        }

        // A later page is numbered from the first page, so it waits for a first page still on its
        // way; else that first page lands after it and replaces the list it was added to.
        Observable<List<Discussion>> load = listData.toObservable();
        if (pageNumber == 1) {
            CompletableSubject loaded = CompletableSubject.create();
            firstPage = loaded;
            load = load.doFinally(loaded::onComplete);
        } else {
            load = firstPage.andThen(load);
        }

        // The last flag is true for any page after the first, so only those loads are treated as
        // appending to the list.
        subscribeData(load, pullToRefresh, pageNumber > 1);
    }

    public void createDiscussion(Group group, Discussion discussion)
    {
        apiService
                .createGroupDiscussion(group.getId(), discussion)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .map(Discussion::new)
                .subscribe(new DiscussionConsumer(this),new ErrorConsumer(this));
    }


}
