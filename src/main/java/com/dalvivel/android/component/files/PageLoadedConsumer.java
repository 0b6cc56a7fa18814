package com.dalvivel.android.component.files;

import com.dalvivel.android.data.api.dto.Page;

/**
 * Tells the view whether this was the last page, using !hasMore.
 */
final class PageLoadedConsumer implements io.reactivex.functions.Consumer<Page> {

    private final FilesPresenter presenter;
    private final io.reactivecache2.ProviderGroup pageRequest;
    private final boolean loadMore;
    private final int pageNumber;

    PageLoadedConsumer(FilesPresenter presenter,
                       io.reactivecache2.ProviderGroup pageRequest,
                       boolean loadMore,
                       int pageNumber) {
        this.presenter = presenter;
        this.pageRequest = pageRequest;
        this.loadMore = loadMore;
        this.pageNumber = pageNumber;
    }

    @Override
    public void accept(Page data) {
        if (presenter.isViewAttached()) {
            presenter.getView().setError(!data.hasMore());
        }
        // The extra request runs only when loading more from page 1.
        if (pageRequest != null
                && loadMore
                && pageNumber == 1) {
            pageRequest.evict().blockingAwait();
        }
    }
}
