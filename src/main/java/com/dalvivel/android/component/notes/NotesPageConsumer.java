/*
 * Side step that runs on each loaded notes page before its items are mapped. It tells the view
 * whether more pages exist and, for a forced load of page 1 with caching on, empties the whole
 * notes cache group.
 */
package com.dalvivel.android.component.notes;

import com.dalvivel.android.data.api.dto.Page;

import io.reactivecache2.ProviderGroup;
import io.reactivex.functions.Consumer;

final class NotesPageConsumer implements Consumer<Object> {
  private final NotesPresenter presenter;
  private final ProviderGroup cache;
  private final boolean refresh;
  private final int page;

  @Override
  public final void accept(Object arg) {
    Page notePage = (Page) arg;
    // update pagination control panel
    if (presenter.isViewAttached()) {
      presenter.getView().setError(!notePage.hasMore());
    }
    // forced reload of the first page goes through the cache
    if (cache != null && refresh && page == 1) {
      // Blocks until eviction finishes, so the later cache replace in loadNotes writes into an
      // already emptied group.
      cache.evict().blockingAwait();
    }
  }

  NotesPageConsumer(NotesPresenter presenter, ProviderGroup cache, boolean refresh, int page) {
    this.presenter = presenter;
    this.cache = cache;
    this.refresh = refresh;
    this.page = page;
  }
}
