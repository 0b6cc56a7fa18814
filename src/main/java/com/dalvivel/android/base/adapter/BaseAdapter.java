/*
 * A RecyclerView adapter over a list it owns. setItems replaces the contents and redraws
 * everything. addItems appends and announces only the inserted range. onCreateViewHolder inflates
 * the layout that getItemLayout gives for the view type and hands it to createViewHolder.
 * Subclasses do the binding and decide when to call the stored listener.
 */
package com.dalvivel.android.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over its own copy of the items; subclasses name a row layout per view type and
 * wrap the inflated row in a holder.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface ItemListener<T> {
        void onItemSelected(T item);
    }

    /**
     * Final, so it is always the same list object; getItems returns it live, and changes made
     * through that list notify nobody.
     */
    protected final List<T> items = new ArrayList<>();
    protected ItemListener<T> listener;

    public void setListener(ItemListener<T> listener) {
        this.listener = listener;
    }

    public void setItems(Collection<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(Collection<T> items) {
        int start = this.items.size();
        this.items.addAll(items);
        // start is the old size: with 10 items, adding 5 announces positions 10 to 14. An empty
        // collection announces a range of zero.
        notifyItemRangeInserted(start, items.size());
    }

    public List<T> getItems() {
        return items;
    }

    protected abstract int getItemLayout(int viewType);

    protected abstract VH createViewHolder(View view, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; attachToRoot is false because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(viewType), parent, false);
        return createViewHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
