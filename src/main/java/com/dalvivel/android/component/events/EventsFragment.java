/*
 * Hosts the events list. onViewCreated builds the adapter, wires the row and menu listeners, adds
 * a divider and hides the empty view. The adapter, eventListener and progressDialog fields are
 * state that this package's listener and consumer classes read and change, so the host must set
 * eventListener before a delete is confirmed.
 */
package com.dalvivel.android.component.events;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.base.fragment.BaseFragment;
import com.dalvivel.android.model.Event;
import com.rabbitsoft.skillway.R;
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration;

import io.realm.Realm;

/**
 * Fragment displaying a list of events a user has.
 */
public class EventsFragment extends BaseFragment {

    /**
     * Log tag for warning/error logging.
     */
    public static final String TAG = EventsFragment.class.getName();

    /**
     * Interface for a class that wishes to receive any action done via buttons on the events fragment.
     */
    public interface OnEventSelectedListener {
        void onEventSelected(Event event);
    }

    @BindView(R.id.recyclerView)
    public RecyclerView mEventList;
    @BindView(R.id.empty_content_view)
    public View mEmptyContentLayout;
    @BindView(R.id.empty_image)
    ImageView mEmptyImage;
    @BindView(R.id.empty_text)
    TextView mEmptyText;

    public EventsAdapter adapter;
    public OnEventSelectedListener eventListener;
    /**
     * The single tracked progress dialog; dismissProgressDialog closes it and clears the field.
     */
    MaterialDialog progressDialog;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_events;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        adapter = new EventsAdapter(getContext());
        adapter.setListener(new EventItemListener(this));
        adapter.menuListener = new EventMenuListener(this);

        mEventList.setAdapter(adapter);
        mEventList.setLayoutManager(new LinearLayoutManager(getContext()));
        mEventList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .sizeResId(R.dimen.events_divider_height)
                .showLastDivider()
                .colorResId(R.color.blue_gray_light)
                .build());

        // the empty view starts hidden
        mEmptyContentLayout.setAlpha(0);
        mEmptyImage.setImageResource(R.drawable.ic_navigation_events);
        mEmptyText.setText(R.string.text_events_empty);
    }

    /**
     * Must run inside a Realm write transaction, as OfflineSaveSuccessConsumer does. An event
     * whose primary key is already stored replaces the stored copy rather than being added a
     * second time.
     */
    static final void saveEvent(Event event, Realm realm) {
        realm.copyToRealmOrUpdate(event);
    }

    /**
     * Does nothing when no dialog is tracked, and nulling the field makes a repeated call a no-op.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
