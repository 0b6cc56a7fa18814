/*
 * Shows the groups in a dialog with sticky account headers, lets the user search them by name, and
 * starts a switch to a tapped group. The presenter loads lists and pushes them back through
 * setData. A row tap calls the presenter's switchGroup, whose result returns through
 * onGroupSelected and goes on to the host's public itemClickListener. Progress during a switch is
 * a modal dialog that is owned and dismissed here.
 */
package com.dalvivel.android.component.groups;

import android.os.Bundle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.base.fragment.BaseMvpFragment;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.util.KeyboardUtils;
import com.rabbitsoft.skillway.R;

import java.util.List;

public class GroupsDialogFragment extends BaseMvpFragment<List<Group>, GroupsView, GroupsPresenter> implements GroupsView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    private SearchView searchView;
    /**
     * Holds at most one open progress dialog, because showProgress dismisses any earlier one
     * first.
     */
    private MaterialDialog progressDialog;

    /**
     * Set by the host to learn which group was switched to; if it stays null, completed switches
     * are ignored.
     */
    public GroupsAdapter.ItemClickListener itemClickListener;
    public GroupsAdapter adapter;
    private GroupsAccountStickyHeaderAdapter accountHeaderAdapter;

    @OnClick(R.id.close_button)
    void closeDialog() {
        // Hides the soft keyboard first so that it does not stay up after the dialog closes.
        KeyboardUtils.hideKeyboard(getActivity());
        getActivity().onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_groups;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The menu has to be inflated into the toolbar before its search action view can be looked
        // up below.
        getActivity().getMenuInflater().inflate(R.menu.menu_groups, mToolbar.getMenu());

        searchView = (SearchView) mToolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Opening search hides the toolbar title, and closing search shows it again.
        searchView.setOnCloseListener(new SearchCloseListener(this));
        searchView.setOnSearchClickListener(new SearchOpenListener(this));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView, since filtering already
                // runs on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filtering always runs over the presenter's full list, not the adapter's filtered
                // list.
                // An empty query restores the full list without a network call.
                if (query.isEmpty()) {
                    presenter.getView().setData(presenter.groups);
                } else {
                    final String q = query.toLowerCase();
                    // The filtered list goes through the same subscribe path as a load; the
                    // presenter keeps it out of its stored list because a filtered list is never
                    // larger than the list it came from.
                    presenter.subscribeData(
                            io.reactivex.Observable.fromIterable(presenter.groups)
                                    .filter(new GroupNameFilter(q))
                                    .toList()
                                    .toObservable(),
                            true, false);
                }

                return true;
            }
        });

        adapter = new GroupsAdapter(getContext());
        // A row tap starts a group switch, and the result arrives later in onGroupSelected.
        adapter.itemClickListener = group -> presenter.switchGroup(group);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        accountHeaderAdapter = new GroupsAccountStickyHeaderAdapter(adapter);
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(accountHeaderAdapter));
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        presenter.loadGroups(pullToRefresh);
    }

    public void selectGroup(Group group) {
        presenter.switchGroup(group);
    }

    @Override
    public void setData(List<Group> data) {
        adapter.setItems(data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listeners are cleared so that the search view no longer refers to this fragment once
        // its view is gone.
        if (searchView != null) {
            searchView.setOnQueryTextListener(null);
            searchView.setOnSearchClickListener(null);
            searchView.setOnCloseListener(null);
            searchView = null;
        }
    }

    @Override
    public void onGroupSelected(Group group) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(group);
        }
    }

    @Override
    public void showProgress() {
        // Dismisses any dialog already showing, so repeated calls never stack dialogs.
        hideProgress();

        progressDialog = new MaterialDialog.Builder(getContext())
                .title(R.string.title_progress_switching_group)
                .progress(true, 0)
                .show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public List<Group> getData() {
        // Returns what the adapter shows, which is the filtered list while a search is active.
        return adapter.getItems();
    }

    @Override
    public GroupsPresenter createPresenter() {
        // Each presenter gets an API service from the app's Retrofit instance, and the app's cache
        // configuration as its transformer, which turns on the cached paths in the presenter.
        DalvivelApiService apiService = DalvivelApplication.getRetrofit(getContext())
                .create(DalvivelApiService.class);
        GroupsPresenter presenter = new GroupsPresenter(apiService);
        presenter.setTransformer(DalvivelApplication.getCacheConfig(getContext()));
        return presenter;
    }

}
