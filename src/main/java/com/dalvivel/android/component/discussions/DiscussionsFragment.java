/*
 * Lists a group's discussions page by page and lets the user add a discussion or open a row's
 * action menu. Results come back from DiscussionsPresenter through setData for page one and
 * appendData for later pages. mPage, mPaginationLocked and mCacheRefreshed survive recreation and
 * decide which page is asked for next. The first setData starts one more load of page one, and
 * load-more requests are skipped while an error has locked pagination.
 */
package com.dalvivel.android.component.discussions;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.base.fragment.BaseGroupTabFragment;
import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.bundle.arg.GroupBundler;
import com.dalvivel.android.component.discussions.edit.EditDiscussionActivity;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.model.Discussion;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.util.AnalyticsLogger;
import com.dalvivel.android.util.AppPreferences;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.rabbitsoft.skillway.R;
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration;

import icepick.State;

import io.realm.Realm;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

@FragmentWithArgs
public class DiscussionsFragment extends BaseGroupTabFragment implements DiscussionsView {

    public static final String TAG = DiscussionsFragment.class.getName();

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Arg(bundler = GroupBundler.class)
    @State(ParcelBundler.class)
    Group mGroup;

    /**
     * Number of the last page added; loadData resets it to 1, and only a non-empty appendData
     * raises it.
     */
    @State
    int mPage;

    /**
     * Set through setError; while it is true, reaching the end of the list asks for no further
     * page.
     */
    @State
    boolean mPaginationLocked;

    /**
     * False until the first setData, which then starts one more page-one load and sets this flag
     * so that load happens only once.
     */
    @State
    boolean mCacheRefreshed;

    private DiscussionsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discussions;
    }

    @Override
    public MvpPresenter createPresenter() {
        final DalvivelApiService apiService = DalvivelApplication.getRetrofit(getContext()).create(DalvivelApiService.class);
        DiscussionsPresenter presenter = new DiscussionsPresenter(apiService);
        presenter.setTransformer(DalvivelApplication.getCacheConfig(getContext()));
        return presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new DiscussionsAdapter(mRecyclerView, getContext());
        adapter.setListener(new DetailsOpenListener(this));
        // For example, with mPage 2 this asks for page 3, and mPage becomes 3 only when appendData
        // receives items.
        adapter.loadMoreListener = () -> {
            if(!mPaginationLocked) {
                ((DiscussionsPresenter)presenter).loadDiscussions(true, mGroup.getId(), mPage + 1);
            }
        };
        adapter.menuListener = new MenuShowListener(this);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .sizeResId(R.dimen.discussions_divider_size)
                .showLastDivider()
                .colorResId(R.color.blue_gray_light)
                .build()
        );

    }

    @Override
    public final void loadData(boolean fromCache) {
        // Every reload starts again from page 1, so later load-more requests continue from there.
        mPage = 1;
        ((DiscussionsPresenter)presenter).loadDiscussions(fromCache, mGroup.getId(), mPage);
    }

    @Override
    public final void setData(List<Discussion> items) {
        adapter.setItems(items);

        final boolean isEmpty = items.isEmpty();
        showEmptyState(isEmpty);

        // Example: the first result arrives, this flag turns true and loadData(true) asks for page
        // one again; the second setData then skips this block.
        if (!mCacheRefreshed) {
            if (!isEmpty) {
                // Content is shown here only when the first result has items; an empty result
                // leaves the empty state showing.
                showContent();
            }
            mCacheRefreshed = true;
            loadData(true);
        }

    }

    @Override
    protected void showEmptyState(boolean empty) {
        if(empty) {
            // Only the empty case sets the text; the base class shows or hides the empty view.
            emptyView.setText(R.string.message_no_discussions);
        }
        super.showEmptyState(empty);
    }

    @Override
    protected final void onGroupChanged(Group group) {
        // The new group replaces mGroup before the reload, so the reload and later pages use its
        // id.
        mGroup = group;
        loadData(false);
    }

    /**
     * The single progress dialog in use; MenuActionListener sets it, and dismissDialog closes and
     * clears it, so a second call does nothing.
     */
    MaterialDialog dialog;

    public final void dismissDialog() {
        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @OnClick(R.id.add_discussion)
    void showAddDiscussion() {
        EditDiscussionActivity.start(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data == null) return;
        // Request code 0 is handled as the add-discussion result. The discussion is read from the
        // "result_task_data" extra and created in the group stored in AppPreferences, not in
        // mGroup.
        if(requestCode == 0) {
            final Discussion discussion = Parcels.unwrap(data.getParcelableExtra("result_task_data"));
            ((DiscussionsPresenter)presenter).createDiscussion(AppPreferences.getCurrentGroup(getContext()), discussion);
        }
    }

    @Override
    public void onDiscussionCreated(Discussion discussion) {
        AnalyticsLogger.logDiscussionEvent(getContext(), discussion, "create");
    }

    @Override
    public void appendData(List<Discussion> data) {
        // Only a page with items counts, so an empty page is asked for again.
        if (!data.isEmpty()) {
            mPage++;
            adapter.addItems(data);
        }
    }

    @Override
    public void setPageLoading(boolean refreshing) {
        adapter.setLoading(refreshing);
    }

    @Override
    public void setError(boolean state) {
        // An error locks pagination, and a later call with false unlocks it.
        mPaginationLocked = state;
    }

    @Override
    public List<Discussion> getData() {
        return adapter.getItems();
    }

    // Stores the discussion, then copies each of its replies into the realm
    static final void saveOfflineData(final Pair pair,
                                      final Realm realm) {
        realm.copyToRealmOrUpdate((io.realm.RealmModel) pair.first);
        // pair.second is the reply list built by the zip in MenuActionListener, so the cast to
        // Iterable holds.
        final Iterable replies = (Iterable) pair.second;
        realm.copyToRealmOrUpdate(replies);
    }

}
