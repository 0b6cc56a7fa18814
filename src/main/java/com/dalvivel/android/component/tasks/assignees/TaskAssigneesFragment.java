/*
 * Shows the requests of one group task as a list of assignees, lets the user accept, reject or
 * delete them, and adds new assignees from a dialog of group members. It is the view half of a
 * Mosby LCE pair. loadData picks the presenter call by whether the task id is known, and the
 * presenter pushes results back through setData, setCurrentUserId and setTaskId. The adapter's
 * callbacks route row actions back to the presenter. The adapter is built only in onViewCreated,
 * so callbacks that reach it must come after that.
 */
package com.dalvivel.android.component.tasks.assignees;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.base.fragment.BaseMvpFragment;
import com.dalvivel.android.component.users.UsersChoiceDialogAdapter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.RequestDTO;
import com.dalvivel.android.model.User;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.rabbitsoft.skillway.R;

import icepick.State;

import java.util.List;

@FragmentWithArgs
public class TaskAssigneesFragment extends BaseMvpFragment<List<RequestDTO>, TaskAssigneesView, TaskAssigneesPresenter> implements TaskAssigneesView {

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    /**
     * Passed to every presenter call; it stays 0 when no argument is given.
     */
    @Arg(required = false) @State public int mGroupId;
    @Arg(required = false) @State public String mTaskName;
    /**
     * Null until the task is known by id. Loads then go by id, and until then they go by name.
     */
    @Arg(required = false) @State public Integer mTaskId;
    /**
     * Set on the first setData, so exactly one forced network load follows the first, cached
     * result.
     */
    @State boolean mCacheRefreshed;
    /**
     * 0 means the current user is not known yet, which makes the presenter fetch the user along
     * with the data.
     */
    @State int mCurrentUserId;

    /**
     * Created anew each time the add dialog opens and null before that, so showUsersChoice ignores
     * members that arrive with no dialog.
     */
    private UsersChoiceDialogAdapter usersAdapter;
    /**
     * Package-visible so that RefreshAdapterRunnable can reach it.
     */
    TaskAssigneesAdapter adapter;

    @Override
    public final void setData(List<RequestDTO> data) {
        adapter.setItems(data);
        // the first data comes from the cache, so refresh once from the network
        if (!mCacheRefreshed) {
            // The flag is set before loadData, so when the refreshed result reaches setData again
            // it does not trigger another load.
            mCacheRefreshed = true;
            loadData(true);
        }
    }

    @Override
    public final List<RequestDTO> getAssignees() {
        return adapter.getItems();
    }

    @Override
    public final void loadData(boolean pullToRefresh) {
        // Once setTaskId has stored the id of a task fetched by name, later loads take the by-id
        // path and skip the task lookup.
        if (mTaskId != null) {
            presenter.loadTaskRequests(pullToRefresh, mGroupId, mTaskId);
        } else {
            presenter.loadTask(pullToRefresh, mGroupId, mTaskName);
        }
    }

    @Override protected final int getLayoutId() {
        return R.layout.fragment_assignees;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new TaskAssigneesAdapter(getContext());
        // Seeds the adapter with a restored user id; after a fresh start this is 0 until the
        // presenter reports the real one.
        adapter.setCurrentUserId(mCurrentUserId);
        adapter.actionListener = new TaskAssigneesAdapter.AssigneeActionListener() {
            @Override public final void onDeleteClick(RequestDTO dto) {
                presenter.deleteRequest(mGroupId, mTaskId, dto);
                // The row is removed at once without waiting for the server. If the delete fails,
                // the presenter shows the error and reloads, which brings the row back.
                adapter.removeRequest(dto);
            }

            @Override public final void onAcceptClick(RequestDTO dto) {
                presenter.acceptRequest(mGroupId, mTaskId, dto);
            }

            @Override public final void onRejectClick(RequestDTO dto) {
                presenter.rejectRequest(mGroupId, mTaskId, dto);
            }
        };
        adapter.addClickListener = new AddAssigneeClickListener(this);
        adapter.setListener(new AttendeeStatusCallback(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView.ItemDecoration dividerDecoration =
                new com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration.Builder(getContext()).sizeResId(R.dimen.tasks_divider_size).showLastDivider().colorResId(R.color.blue_gray_light).build();
        mRecyclerView.addItemDecoration(dividerDecoration);
    }

    final void assignSelectedUsers() {
        // selected is the set chosen in the current dialog; an empty set makes the presenter
        // return without any call.
        presenter.assignUsers(mGroupId, mTaskId, usersAdapter.selected);
    }

    final void onStatusSelected(RequestDTO dto, int choice) {
        // Indexes follow R.array.task_statuses: 0 accepts, 1 rejects, and any other index does
        // nothing.
        switch (choice) {
            case 0:
                presenter.acceptRequest(mGroupId, mTaskId, dto);
                break;
            case 1:
                presenter.rejectRequest(mGroupId, mTaskId, dto);
                break;
        }
    }

    @Override public final void showUsersChoice(List<User> users) {
        if (usersAdapter != null) {
            usersAdapter.setItems(users);
        }
    }

    @Override public final void setCurrentUserId(int userId) {
        this.mCurrentUserId = userId;
        // This can be reached from the presenter's zip combiner, so the adapter update is posted
        // to the UI thread.
        getActivity().runOnUiThread(new RefreshAdapterRunnable(this));
    }

    @Override public final int getCurrentUserId() {
        return mCurrentUserId;
    }

    @Override public final void setTaskId(int taskId) {
        // The id is only stored here; it changes the path of the next loadData, not of the load in
        // progress.
        this.mTaskId = taskId;
    }

    @Override
    public final List<RequestDTO> getData() {
        return adapter.getItems();
    }

    @Override
    public final TaskAssigneesPresenter createPresenter() {
        DalvivelApiService apiService =
                DalvivelApplication.getRetrofit(getContext()).create(DalvivelApiService.class);
        TaskAssigneesPresenter presenter = new TaskAssigneesPresenter(apiService);
        // With no transformer the presenter skips every cache step and goes straight to the API.
        presenter.setTransformer(DalvivelApplication.getCacheConfig(getContext()));
        return presenter;
    }

    final void showAddAssigneeDialog() {
        // A new adapter each time, so selections from an earlier dialog are not reused.
        this.usersAdapter = new UsersChoiceDialogAdapter(getContext());
        new com.afollestad.materialdialogs.MaterialDialog.Builder(getContext())
                .title(R.string.title_assignees_add)
                .adapter(usersAdapter, null)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new ConfirmAssigneesCallback(this))
                .show();
        // Members load after the dialog is shown. The list fills in when AssigneesConsumer
        // delivers them, already filtered against the rows on screen.
        presenter.loadGroupMembers(mGroupId);
    }

}
