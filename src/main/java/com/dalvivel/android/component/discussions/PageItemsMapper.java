/*
 * Flattens one page response into a stream of its discussion items, so the presenter's flatMap
 * emits each item on its own before mapping it to a Discussion.
 */
package com.dalvivel.android.component.discussions;

import com.dalvivel.android.data.api.dto.DiscussionDTO;
import com.dalvivel.android.data.api.dto.Page;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

final class PageItemsMapper implements Function<Object, ObservableSource<DiscussionDTO>>
{
    static final Function<Object, ObservableSource<DiscussionDTO>> INSTANCE = new PageItemsMapper();

    private PageItemsMapper()
    {
    }

    @Override
    public ObservableSource<DiscussionDTO> apply(Object discussionPage)
    {
        // The cast expects a Page; any other upstream value throws ClassCastException and errors
        // the stream.
        return Observable.fromIterable(((Page<DiscussionDTO>) discussionPage).getItems());
    }
}
