package com.dalvivel.android.component.discussions;

import com.dalvivel.android.data.api.dto.Page;

/**
 * Stateless, so a single shared instance serves every load.
 */
final class PageItemsMapper implements io.c.e.g
{
    static final io.c.e.g INSTANCE = new PageItemsMapper();

    private PageItemsMapper()
    {
    }

    @Override
    public Object apply(Object discussionPage)
    {
        // An empty page yields no items rather than an error.
        return io.c.l.fromIterable(((Page) discussionPage).getItems());
    }
}
