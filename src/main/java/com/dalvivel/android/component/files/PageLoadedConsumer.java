package com.dalvivel.android.component.files;

import com.dalvivel.android.data.api.dto.Page;

/**
 * Tells the view whether this was the last page, using !hasMore.
 */
final class PageLoadedConsumer implements io.c.e.f<Page> {

    private final FilesPresenter presenter;
    private final io.b.f pageRequest;
    private final boolean loadMore;
    private final int pageNumber;

    PageLoadedConsumer(FilesPresenter presenter,
                       io.b.f pageRequest,
                       boolean loadMore,
                       int pageNumber) {
        this.presenter = presenter;
        this.pageRequest = pageRequest;
        this.loadMore = loadMore;
        this.pageNumber = pageNumber;
    }

    @Override
    public void a(Page data) {
        if (presenter.h()) {
            presenter.g().c(!data.hasMore());
        }
        // The extra request runs only when loading more from page 1.
        if (pageRequest != null
                && loadMore
                && pageNumber == 1) {
            io.c.b_2.a(io.b.g.a(pageRequest)).b();
        }
    }
}
