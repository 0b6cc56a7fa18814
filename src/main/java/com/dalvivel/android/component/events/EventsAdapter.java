/*
 * Shows events as rows with a name, either a full-day label or a formatted time range, and a menu
 * button. Each bind attaches listeners carrying that row's event: menu clicks go to menuListener
 * and row clicks go to the inherited item listener. One Formatter is reused for every time range
 * and exists only while the adapter is attached to a RecyclerView.
 */
package com.dalvivel.android.component.events;

import android.content.Context;
import android.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivel.android.base.adapter.BaseAdapter;
import com.dalvivel.android.model.Event;
import com.dalvivel.android.util.AppPreferences;
import com.rabbitsoft.skillway.R;

import java.util.Collection;
import java.util.Formatter;
import java.util.Locale;
import java.util.Set;

/**
 * Adapter for events.
 */
public final class EventsAdapter extends BaseAdapter<Event, RecyclerView.ViewHolder> {

    static class EventViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root)
        View mRoot;
        @BindView(R.id.event_name)
        TextView mName;
        @BindView(R.id.event_time)
        TextView mTime;
        @BindView(R.id.menu)
        View mMenu;

        EventViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnMenuClickListener {
        void onMenuClick(Event event);
    }

    final private Context context;
    private Formatter formatter;
    OnMenuClickListener menuListener;
    /**
     * Ids of events saved offline, parsed from the offline_events preference.
     * OfflineSaveSuccessConsumer adds to this set and writes it back to the same preference.
     */
    Set<Integer> offlineIds;

    public EventsAdapter(Context context) {
        super();
        this.context = context;
        this.offlineIds = AppPreferences.parseIds(PreferenceManager.getDefaultSharedPreferences(this.context)
                .getString("offline_events", ""));
    }

    @Override
    protected final int getItemLayout(int viewType) {
        return R.layout.list_item_event;
    }

    @Override
    protected final RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new EventViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final EventViewHolder holder = (EventViewHolder) viewHolder;
        final Event event = items.get(position);

        // reset the formatter and put the formatted string in the view
        ((StringBuilder) formatter.out()).setLength(0);
        holder.mName.setText(event.getFriendlyName());
        if (event.isAllDay()) {
            holder.mTime.setText(R.string.event_full_day);
        } else {
            // formatDateRange appends into the shared formatter and returns it, so after the reset
            // toString gives only this row's text.
            final Formatter time = DateUtils.formatDateRange(context, formatter, event.getStartDate(), event
                    .getEndDate(), DateUtils.FORMAT_SHOW_TIME);
            holder.mTime.setText(time.toString());
        }

        // set up the menu click listener
        holder.mMenu.setOnClickListener(new MenuClickListener(this, event));

        // Row clicks are wired only when an item listener is set.
        if (listener != null) {
            holder.mRoot.setOnClickListener(new RootClickListener(this, event));
        }
    }

    public final void setEvents(Collection<Event> events) {
        setItems(events);
    }

    /**
     * Reached from RootClickListener, which is attached only when listener is set.
     */
    final void selectEvent(Event event) {
        listener.onItemSelected(event);
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 50 is only the builder's initial capacity; it grows as needed. The formatter is closed
        // and nulled on detach.
        formatter = new Formatter(new StringBuilder(50), Locale.getDefault());
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        formatter.close();
        formatter = null;
    }

    /**
     * Matches by id, not by object identity, and removes only the first match with a single-item
     * notification. An event that is not in the list changes nothing.
     */
    public final void removeEvent(Event event) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i)
                    .getId() == event.getId()) {
                items.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }
}
