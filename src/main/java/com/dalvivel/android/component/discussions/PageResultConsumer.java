/*
 * Side step run on each page response before its items are flattened. It passes whether the page
 * has no more items to the view's setError. For a pull-to-refresh of page 1 it empties the cache
 * group, so pages cached before the refresh are not read back.
 */
package com.dalvivel.android.component.discussions;

import com.dalvivel.android.data.api.dto.Page;

import io.reactivecache2.ProviderGroup;
import io.reactivex.functions.Consumer;

final class PageResultConsumer implements Consumer<Object>
{
    private final DiscussionsPresenter presenter;
    private final ProviderGroup cache;
    private final boolean refresh;
    private final int page;

    PageResultConsumer(DiscussionsPresenter presenter, ProviderGroup cache, boolean refresh, int page)
    {
        this.presenter = presenter;
        this.cache = cache;
        this.refresh = refresh;
        this.page = page;
    }

    @Override
    public void accept(Object result)
    {
        int pageNumber = this.page;
        Page page = (Page) result;
        if (presenter.isViewAttached()) {
            presenter.getView().setError(!page.hasMore());
        }
        // a refresh of the first page clears the cache
        if (cache != null && refresh && pageNumber == 1) {
            // Blocks the emitting thread until eviction ends, so the empty group is in place
            // before the new first page is written back.
            cache.evict().blockingAwait();
        }
    }
}
