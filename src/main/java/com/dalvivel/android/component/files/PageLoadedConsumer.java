/*
 * Handles a loaded page of files. It tells an attached view whether this page was the last one
 * and, on a forced reload of page 1, empties the cache group.
 */
package com.dalvivel.android.component.files;

import com.dalvivel.android.data.api.dto.Page;

final class PageLoadedConsumer implements io.reactivex.functions.Consumer<Page> {

    private final FilesPresenter presenter;
    private final io.reactivecache2.ProviderGroup cache;
    private final boolean clearCache;
    private final int pageNumber;

    PageLoadedConsumer(FilesPresenter presenter,
                       io.reactivecache2.ProviderGroup cache,
                       boolean clearCache,
                       int pageNumber) {
        this.presenter = presenter;
        this.cache = cache;
        this.clearCache = clearCache;
        this.pageNumber = pageNumber;
    }

    @Override
    public void accept(Page data) {
        if (presenter.isViewAttached()) {
            presenter.getView().setError(!data.hasMore());
        }
        // A forced reload of page 1 empties the cache.
        if (cache != null
                && clearCache
                && pageNumber == 1) {
            // blockingAwait holds the calling thread until eviction ends, and this step runs even
            // when no view is attached.
            cache.evict().blockingAwait();
        }
    }
}
