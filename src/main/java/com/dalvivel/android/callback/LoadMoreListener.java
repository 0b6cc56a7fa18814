/*
 * PagingAdapter calls onLoadMore when its list is scrolled near the last item.
 */
package com.dalvivel.android.callback;

public interface LoadMoreListener {
    void onLoadMore();
}
