/*
 * Shows the notification list and drives paging and read-state changes through
 * NotificationsPresenter. The first data delivered shows content and at once starts a
 * pull-to-refresh load; the mCacheRefreshed flag, kept across recreation, limits this to one time
 * per fragment. Reaching the end of the list requests the next page using the offset the presenter
 * last reported. Tapping an item marks it read both locally and on the server, logs the view, and
 * opens its deep link when it has a URL.
 */
package com.dalvivel.android.component.notifications;

import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.base.fragment.BaseMvpFragment;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.model.Notification;
import com.dalvivel.android.util.AnalyticsLogger;
import com.dalvivel.android.util.DeepLinkOpener;
import com.rabbitsoft.skillway.R;
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration;

import icepick.State;

import java.util.List;

public class NotificationsFragment extends BaseMvpFragment<List<Notification>, NotificationsView, NotificationsPresenter>
    implements NotificationsView {

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    @State boolean mCacheRefreshed;
    @State String mPaginationOffset;

    private NotificationsAdapter adapter;

    public static NotificationsFragment newInstance() {
        Bundle args = new Bundle();
        NotificationsFragment fragment = new NotificationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_notifications;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        adapter = new NotificationsAdapter(mRecyclerView, getContext());
        // The item is marked read locally right away, so the unread tint clears before the server
        // call finishes; on success, markAsRead triggers a full reload.
        adapter.setListener(notification -> {
            if (!notification.isRead()) {
                presenter.markAsRead(notification);
                notification.setRead(true);
                adapter.notifyDataSetChanged();
            }

            AnalyticsLogger.logNotificationView(getContext(), notification);

            if (notification.getUrl() != null) {
                DeepLinkOpener.open(getContext(), Uri.parse(notification.getUrl()));
            }
        });

        // A null offset means no next page is known, either because the last page reported none or
        // because a fresh load has just reset it, so reaching the end does nothing.
        adapter.loadMoreListener = () -> {
            if (mPaginationOffset != null) {
                presenter.loadNotifications(true, mPaginationOffset);
            }
        };

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
            .sizeResId(R.dimen.notifications_divider_size)
            .colorResId(R.color.blue_gray_light)
            .build());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_notifications, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_mark_all_read) {
            presenter.markAllAsRead();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void setData(List<Notification> data) {
        // setItems replaces the whole list; later pages arrive through appendData instead.
        adapter.setItems(data);

        // Only the first delivery shows content and starts a pull-to-refresh load, which replaces
        // the cached first page. The flag is set before loadData, so the refreshed data delivered
        // back here does not start another load.
        if (!mCacheRefreshed) {
            showContent();
            mCacheRefreshed = true;
            loadData(true);
        }
    }

    @Override
    public final void appendData(List<Notification> data) {
        adapter.addItems(data);
    }

    @Override
    public final void loadData(boolean pullToRefresh) {
        // Clearing the offset first blocks paging until the new first page reports its own offset.
        mPaginationOffset = null;
        presenter.loadNotifications(pullToRefresh, null);
    }

    @Override
    public final void setPaginationOffset(String offset) {
        this.mPaginationOffset = offset;
    }

    @Override
    public final void setError(boolean isPaging) {
    }

    @Override
    public final void setPageLoading(boolean isPaging) {
        adapter.setLoading(isPaging);
    }

    @Override
    public final List<Notification> getData() {
        return adapter.getItems();
    }

    @Override
    public final NotificationsPresenter createPresenter() {
        // Each presenter gets an API service built from the application's Retrofit instance, plus
        // the application's cache configuration as its transformer, which enables first-page
        // caching in loadNotifications.
        DalvivelApiService restApiService = DalvivelApplication
            .getRetrofit(getContext())
            .create(DalvivelApiService.class);

        NotificationsPresenter presenter = new NotificationsPresenter(restApiService);
        presenter.setTransformer(DalvivelApplication.getCacheConfig(getContext()));
        return presenter;
    }
}
