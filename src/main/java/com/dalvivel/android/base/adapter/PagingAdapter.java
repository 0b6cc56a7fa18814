/*
 * Adds a loading row to BaseAdapter at position items.size(), which is present while loading is
 * true. It also adds a scroll listener on the given RecyclerView that calls loadMoreListener when
 * the last visible row comes within THRESHOLD of the end. Load requests are blocked only while
 * loading is set, so the owner must call setLoading(true) when a page load starts and
 * setLoading(false) when it ends. Only a LinearLayoutManager, or a subclass of it, triggers
 * loading.
 */
package com.dalvivel.android.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvivel.android.callback.LoadMoreListener;
import com.rabbitsoft.skillway.R;

/**
 * A list that asks for its next page when it is scrolled near its end, and shows a loading row
 * below the items while that page loads.
 */
public abstract class PagingAdapter<T> extends BaseAdapter<T, RecyclerView.ViewHolder> {

    /**
     * Subclasses' own view types must differ from this value; every other row gets type 0 unless a
     * subclass overrides getItemViewType.
     */
    public static final int VIEW_TYPE_LOADING = 1000;
    /**
     * How many rows before the end the next page is asked for.
     */
    private static final int THRESHOLD = 3;

    protected final RecyclerView recyclerView;
    public LoadMoreListener loadMoreListener;
    private boolean loading;

    public PagingAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                // With no items, no listener, a load in progress or another kind of layout
                // manager, scrolling never asks for a page.
                if (loading || loadMoreListener == null || items.isEmpty()
                        || !(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }
                int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // With 20 items, a last visible index of 17 or more triggers a request, since 17
                // >= 20 - 3. With fewer than 3 items the bound is negative, so any scroll
                // qualifies. Several scroll events can each post a request before loading is set.
                if (lastVisible >= items.size() - THRESHOLD) {
                    // the listener changes the adapter, which a scroll callback must not do
                    view.post(() -> {
                        // Checked again when the posted task runs, so requests queued before
                        // setLoading(true) are dropped once loading has started.
                        if (!loading && loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    });
                }
            }
        });
    }

    /**
     * The early return keeps the notifications matched with the row: two calls of setLoading(true)
     * would otherwise announce a second insertion of a row that exists only once.
     */
    public void setLoading(boolean loading) {
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        if (loading) {
            // The loading row goes after the last item, at index items.size(), which is exactly
            // the position getItemViewType maps to VIEW_TYPE_LOADING.
            notifyItemInserted(items.size());
        } else {
            notifyItemRemoved(items.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return loading && position == items.size() ? VIEW_TYPE_LOADING : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_loading, parent, false);
            // RecyclerView.ViewHolder is abstract, so the loading row needs an empty anonymous
            // subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // One extra row while loading, matching the position that getItemViewType reserves for it.
        return super.getItemCount() + (loading ? 1 : 0);
    }
}
