/*
 * Shows a group's activity feed as a paged list and drives ActivityPresenter. loadData always asks
 * for the first page, which the presenter may serve from its cache. ActivityPageConsumer then
 * stores the next page's offset through setPaginationOffset, and the adapter's load-more callback
 * requests that offset while it is non-null. The first setData starts one forced refresh, and the
 * refresh flag, the offset and the group survive recreation through saved state.
 */
package com.dalvivel.android.component.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.base.fragment.BaseGroupTabFragment;
import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.bundle.arg.GroupBundler;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.model.ActivityEntry;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.util.AppPreferences;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.rabbitsoft.skillway.R;
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration;

import icepick.State;

import java.util.List;

@FragmentWithArgs
public class ActivityFragment extends BaseGroupTabFragment implements ActivityView {

    public static final String CLASS_NAME = ActivityFragment.class.getName();
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Offset of the next page to load; while null, the load-more callback requests nothing.
     */
    @State
    String mPaginationOffset;
    /**
     * Set once the forced refresh after the first result has started; it is kept in saved state so
     * a recreated fragment does not repeat the refresh.
     */
    @State
    boolean mCacheRefreshed;
    /**
     * The group whose activity is shown; it comes from the fragment arguments, is kept in saved
     * state and is replaced by onGroupChanged.
     */
    @Arg(bundler = GroupBundler.class)
    @State(ParcelBundler.class)
    Group mGroup;
    private ActivityAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity;
    }

    @Override
    public void setError(boolean error) {

    }

    @Override
    public void appendData(List<ActivityEntry> entries) {
        adapter.addItems(entries);
    }

    @Override
    public void setData(List<ActivityEntry> entries) {

        // The full list is replaced; pagination appends through appendData instead.
        adapter.setItems(entries);

        showEmptyState(entries.isEmpty());
        emptyView.setText(R.string.message_activity_empty);
        // The first result may come from the cache, so load fresh data once
        if (!mCacheRefreshed) {
            if (!entries.isEmpty()) {
                showContent();
            }
            // The flag is set before loadData so that the setData call the refresh produces does
            // not start yet another refresh.
            mCacheRefreshed = true;
            loadData(true);

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ActivityAdapter(mRecyclerView, getContext());
        // Custom nouns come from the group stored as current in preferences, and are read once
        // when the view is created.
        adapter.customNames = AppPreferences.getCurrentGroup(getContext()).getCustomNames();
        adapter.setListener(new ActivityEntryActionHandler(this));
        adapter.loadMoreListener = () -> {
            // Because the offset is non-null here, the presenter skips the cache for these later
            // pages.
            if (mPaginationOffset != null) {
                ((ActivityPresenter) presenter).loadActivity(true, mGroup.getId(), mPaginationOffset);
            }
        };
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .sizeResId(R.dimen.activity_divider_size)
                .showLastDivider()
                .colorResId(R.color.blue_gray_light)
                .build());
    }

    @Override
    protected void showEmptyState(boolean visible) {
        if (visible) {
            emptyView.setText(R.string.message_activity_empty);
        }
        super.showEmptyState(visible);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Clearing the offset first stops the load-more callback from requesting a page of the old
        // list until the new first page reports its offset.
        mPaginationOffset = null;
        ((ActivityPresenter) presenter).loadActivity(pullToRefresh, mGroup.getId(), null);
    }

    @Override
    protected void onGroupChanged(Group group) {
        this.mGroup = group;
        // A group change reads through the cache instead of replacing the cached list.
        loadData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public MvpPresenter createPresenter() {
        ActivityPresenter presenter = new ActivityPresenter(DalvivelApplication
                .getRetrofit(getContext())
                .create(DalvivelApiService.class));
        // Without this transformer, loadActivity skips caching entirely.
        presenter.setTransformer(DalvivelApplication.getCacheConfig(getContext()));
        return presenter;
    }

    @Override
    public void setPageLoading(boolean refreshing) {
        adapter.setLoading(refreshing);
    }

    @Override
    public void setPaginationOffset(String offset) {
        this.mPaginationOffset = offset;
    }

    @Override
    public List<ActivityEntry> getData() {
        return adapter.getItems();
    }
}
