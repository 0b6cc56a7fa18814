package com.dalvivel.android.component.discussions;

import com.dalvivel.android.data.api.dto.Page;

/**
 * Runs for each page response before its items are split out; it sets the end-of-list state and
 * may clear the cache.
 */
final class PageResultConsumer implements io.c.e.f
{
    private final DiscussionsPresenter presenter;
    private final io.b.f cache;
    private final boolean refresh;
    private final int page;

    PageResultConsumer(DiscussionsPresenter presenter, io.b.f cache, boolean refresh, int page)
    {
        this.presenter = presenter;
        this.cache = cache;
        this.refresh = refresh;
        this.page = page;
    }

    @Override
    public void a(Object result)
    {
        DiscussionsPresenter presenter = this.presenter;
        io.b.f cache = this.cache;
        boolean refresh = this.refresh;
        int pageNumber = this.page;
        Page page = (Page) result;
        // The view is only touched while it is attached, since the response can arrive after it
        // has gone.
        if (presenter.h()) {
            // No more pages means the end is reached, so the list stops asking for the next page.
            presenter.g().setEndReached(!page.hasMore());
        }
        // a refresh of the first page clears the cache
        if (cache != null && refresh && pageNumber == 1) {
            // Only a refresh of page 1 clears the cache, so loading later pages never drops
            // earlier cached pages.
            io.c.b_2.a(io.b.g.a(cache)).b();
        }
    }
}
