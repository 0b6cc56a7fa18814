/*
 * Shows one group's tasks under category headers. Users can filter completed tasks, add categories
 * and tasks, and act on a single task through a bottom sheet. The fragment builds a TasksPresenter
 * in createPresenter and routes every load and change through it. As a TasksView it takes
 * callbacks such as setData and onCategoryDeleted, which update the adapter. The small listener
 * classes in this package hold the fragment and reach its package-private fields and methods.
 * mGroup, mShowCompleted and mCacheRefreshed survive recreation through saved state.
 */
package com.dalvivel.android.component.tasks;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.base.fragment.BaseGroupTabFragment;
import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.bundle.arg.GroupBundler;
import com.dalvivel.android.component.tasks.edit.EditTaskActivity;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.model.CategorisedTasks;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.model.Task;
import com.dalvivel.android.model.TaskCategory;
import com.dalvivel.android.util.AnalyticsLogger;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.rabbitsoft.skillway.R;

import icepick.State;

import io.realm.Realm;

import java.util.List;

@FragmentWithArgs
public class TasksFragment extends BaseGroupTabFragment implements TasksView {

    public static final String TAG = TasksFragment.class.getName();

    /**
     * mShowCompleted is the filter checkbox value passed to every load. mCacheRefreshed becomes
     * true on the first setData, so only that first delivery starts a second, refreshing load.
     */
    @State
    boolean mShowCompleted, mCacheRefreshed;

    /**
     * Comes from the fragment arguments, is kept in saved state and is replaced by onGroupChanged.
     * Every presenter call reads its id, so it must be set before loadData or any action.
     */
    @Arg(bundler = GroupBundler.class) @State(ParcelBundler.class) Group mGroup;

    /**
     * Package-private so the listener classes can reach it. categorised holds the data currently
     * shown, and offlineTaskIds holds the ids saved for offline use.
     */
    TasksAdapter adapter;
    /**
     * Non-null only from opening the category editor until one of its buttons is pressed;
     * onCategoryDeleted refreshes it when present.
     */
    EditCategoriesAdapter categoriesAdapter;

    private MaterialDialog progressDialog;

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.add_task) FloatingActionButton mAddTaskFab;

    @Override protected int getLayoutId() { return R.layout.fragment_tasks; }

    /**
     * Builds the API service from the app's Retrofit instance and gives the presenter the app's
     * cache configuration as its transformer.
     */
    @Override public com.hannesdorfmann.mosby3.mvp.MvpPresenter createPresenter() {
        DalvivelApiService service = DalvivelApplication.getRetrofit(getContext()).create(DalvivelApiService.class);
        TasksPresenter presenter = new TasksPresenter(service);
        presenter.setTransformer(DalvivelApplication.getCacheConfig(getContext()));
        return presenter;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);
        // Listeners are set before the adapter goes on the RecyclerView, because the row click
        // listeners call them without null checks.
        adapter = new TasksAdapter(getContext());
        adapter.itemClickListener = new OpenTaskDetailsListener(this);
        adapter.menuListener = new TaskActionsSheetListener(this);
        adapter.categoryListener = new AddTaskListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mRecyclerView.addItemDecoration(new com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration.Builder(getContext())
                .sizeResId(R.dimen.tasks_divider_size)
                .colorResId(R.color.blue_gray_light)
                .build());

        // Scrolling down (dy > 0) hides the add button and scrolling up shows it again; a dy of 0
        // changes nothing.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && mAddTaskFab.getVisibility() == View.VISIBLE) {
                    mAddTaskFab.hide();
                } else if (dy < 0 && mAddTaskFab.getVisibility() != View.VISIBLE) {
                    mAddTaskFab.show();
                }
            }
        });

        // Sticky headers read this same adapter's rows, so they follow every change made to it.
        TasksStickyHeaderAdapter headerAdapter = new TasksStickyHeaderAdapter(adapter);
        mRecyclerView.addItemDecoration(new ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration(headerAdapter));
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_tasks, menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filter_list:
                // OK stores the checkbox state and reloads with pullToRefresh true; cancel leaves
                // mShowCompleted unchanged.
                new MaterialDialog.Builder(getContext())
                        .title(R.string.title_filter)
                        .positiveText(android.R.string.ok)
                        .negativeText(android.R.string.cancel)
                        .onPositive((dialog, which) -> {
                            mShowCompleted = dialog.isPromptCheckBoxChecked();
                            loadData(true);
                        })
                        .checkBoxPromptRes(R.string.text_show_completed, mShowCompleted, null)
                        .show();
                return true;
            case R.id.action_categories_edit:
                // There are no categories to edit before the first data arrives, so the item is
                // left unhandled.
                if (adapter.categorised == null) return false;
                categoriesAdapter = new EditCategoriesAdapter();
                // Tapping a category in the editor requests its deletion at once, with no
                // confirmation step.
                categoriesAdapter.listener = category -> {
                    ((TasksPresenter) presenter).deleteCategory(mGroup.getId(), category.getId());
                };
                categoriesAdapter.setItems(adapter.categorised.getCategories());
                new MaterialDialog.Builder(getContext())
                        .title(R.string.title_edit_categories)
                        .positiveText(android.R.string.ok)
                        .adapter(categoriesAdapter, null)
                        .onAny(new ClearCategoriesEditorListener(this))
                        .show();
                return true;
        }
        return true;
    }

    /**
     * Only mGroup changes; mCacheRefreshed and the filter are kept, and the load uses
     * pullToRefresh false.
     */
    @Override protected void onGroupChanged(Group group) {
        mGroup = group;
        loadData(false);
    }

    @Override public void setPageLoading(boolean refreshing) {}

    // Tasks come in one page, so there is never a later page to append.
    @Override public void appendData(CategorisedTasks data) {}

    /**
     * Replaces the adapter's data and redraws the whole list. The add button is shown again in
     * case scrolling hid it.
     */
    @Override public void setData(CategorisedTasks data) {
        adapter.setCategorisedTasks(data);
        adapter.notifyDataSetChanged();
        if (mAddTaskFab.getVisibility() != View.VISIBLE) mAddTaskFab.show();

        // auto-load server data after initial cache load
        if (!mCacheRefreshed) {
            // The flag is set before loadData(true), so the reload's own setData does not start
            // yet another load. Example: the first delivery finds the flag false, so it shows
            // content, sets the flag and reloads; the next delivery finds it true and only updates
            // the list.
            showContent();
            mCacheRefreshed = true;
            loadData(true);
        }
    }

    @Override protected void showEmptyState(boolean empty) {
        if (empty) emptyView.setText(R.string.message_no_tasks);
        super.showEmptyState(empty);
    }

    /**
     * pullToRefresh and the completed filter go straight to the presenter with the current group's
     * id.
     */
    @Override public void loadData(boolean pullToRefresh) {
        ((TasksPresenter) presenter).loadTasks(pullToRefresh, mGroup.getId(), mShowCompleted);
    }

    @Override public void setError(boolean show) {}

    @Override public void onDataSaved(Object data) {
        // not applicable
    }

    /**
     * Dismisses any earlier dialog first, so at most one indeterminate loading dialog is open at a
     * time.
     */
    @Override public void showProgress() {
        hideProgress();
        progressDialog = new MaterialDialog.Builder(getContext())
                .content(R.string.message_loading)
                .progress(true, 0)
                .show();
    }

    @Override public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override public void showActionSuccess() {
        Toast.makeText(getContext(), R.string.text_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles the edit screen's result. The sheet is closed first, and a result without data is
     * ignored. Request code 0 creates the returned task with no category and 1 updates it; both
     * log an analytics event.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        final BottomSheetLayout sheetLayout = (BottomSheetLayout) getActivity().findViewById(R.id.bottom_sheet);
        if (sheetLayout != null) sheetLayout.dismissSheet();
        if (data == null) return;
        final Task task = (Task) org.parceler.Parcels.unwrap(data.getExtras().getParcelable("result_task_data"));
        switch (requestCode) {
            case 0:
                ((TasksPresenter) presenter).createTask(mGroup, task, null);
                AnalyticsLogger.logTaskEvent(getContext(), task, "create");
                break;
            case 1:
                ((TasksPresenter) presenter).updateTask(mGroup.getId(), task);
                AnalyticsLogger.logTaskEvent(getContext(), task, "edit");
                break;
        }
    }

    /**
     * Updates the shown data locally after a category is deleted. Its tasks lose their category,
     * move to the uncategorised list, and the category leaves both the map and the category list.
     * Example: deleting id 7 with tasks A and B leaves A and B uncategorised and no header 7.
     */
    @Override public void onCategoryDeleted(long categoryId) {
        CategorisedTasks tasks = adapter.categorised;
        List<Task> removedTasks = tasks.getCategorisedTasks().get(categoryId);
        // An id absent from the map returns here before anything is changed, the category list
        // included.
        if (removedTasks == null) return;
        for (Task task : removedTasks) task.realmSet$category(null);
        tasks.getUncategorisedTasks().addAll(removedTasks);
        tasks.getCategorisedTasks().remove(categoryId);
        // Removes only the first category with a matching id, then stops.
        for (int i=0; i<tasks.getCategories().size(); i++) {
            if (tasks.getCategories().get(i).getId() == categoryId) {
                tasks.getCategories().remove(i);
                break;
            }
        }
        adapter.setCategorisedTasks(tasks);
        adapter.notifyDataSetChanged();
        if (categoriesAdapter != null) {
            categoriesAdapter.setItems(tasks.getCategories());
            categoriesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Bound to the add button, this creates a category, not a task. The dialog takes a trimmed
     * name and one of nine colour buttons.
     */
    @OnClick(R.id.add_task)
    void showAddCategoryDialog() {
        new MaterialDialog.Builder(getContext())
                .negativeText(android.R.string.cancel)
                .positiveText(android.R.string.ok)
                .customView(R.layout.dialog_create_category, true)
                .onPositive((dialog, which) -> {
                    EditText nameInput = (EditText) dialog.getCustomView().findViewById(R.id.editText);
                    RadioGroup colorGroup = (RadioGroup) dialog.getCustomView().findViewById(R.id.radio_group);
                    String name = nameInput.getText().toString().trim();
                    // A blank name closes the dialog without creating anything.
                    if (name.isEmpty()) return;
                    // Buttons color1 to color9 map to indexes 1 to 9; with none checked the index
                    // stays 0.
                    int colorIndex = 0;
                    switch (colorGroup.getCheckedRadioButtonId()) {
                        case R.id.color1:
                            colorIndex = 1;
                            break;
                        case R.id.color2:
                            colorIndex = 2;
                            break;
                        case R.id.color3:
                            colorIndex = 3;
                            break;
                        case R.id.color4:
                            colorIndex = 4;
                            break;
                        case R.id.color5:
                            colorIndex = 5;
                            break;
                        case R.id.color6:
                            colorIndex = 6;
                            break;
                        case R.id.color7:
                            colorIndex = 7;
                            break;
                        case R.id.color8:
                            colorIndex = 8;
                            break;
                        case R.id.color9:
                            colorIndex = 9;
                            break;
                    }
                    TaskCategory category = new TaskCategory.Builder()
                            .name(name)
                            .colorIndex(colorIndex)
                            .build();
                    ((TasksPresenter) presenter).createCategory(mGroup, category);
                })
                .show();
    }

    /**
     * This is the same object that onCategoryDeleted edits in place.
     */
    @Override public CategorisedTasks getData() {
        return adapter.categorised;
    }

    /**
     * Runs the action picked for one task in the bottom sheet and always reports it as handled.
     * Every action except edit dismisses the sheet first; after edit, onActivityResult closes it.
     */
    final boolean onTaskMenuItem(final BottomSheetLayout sheetLayout, final Task task, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit:
                EditTaskActivity.start(this, task);
                break;
            case R.id.action_complete:
                sheetLayout.dismissSheet();
                ((TasksPresenter) presenter).updateTask(mGroup.getId(), new Task.Builder(task)
                        .status("COMPLETED")
                        .build());
                break;
            case R.id.action_delete:
                sheetLayout.dismissSheet();
                ((TasksPresenter) presenter).deleteTask(mGroup.getId(), task);
                break;
            case R.id.action_assign_self:
                sheetLayout.dismissSheet();
                ((TasksPresenter) presenter).acceptTask(mGroup.getId(), task);
                break;
            case R.id.action_start:
                sheetLayout.dismissSheet();
                // Start toggles the status. Any status other than IN_PROGRESS becomes IN_PROGRESS,
                // and IN_PROGRESS becomes WAITING, which the sheet shows as pause.
                if (!task.getStatus().equals("IN_PROGRESS")) {
                    ((TasksPresenter) presenter).updateTask(mGroup.getId(), new Task.Builder(task)
                            .status("IN_PROGRESS")
                            .build());
                } else {
                    ((TasksPresenter) presenter).updateTask(mGroup.getId(), new Task.Builder(task)
                            .status("WAITING")
                            .build());
                }
                break;
            case R.id.action_save_offline:
                sheetLayout.dismissSheet();
                // Fetches the full task from the server on an io thread and passes it through a
                // Task constructor. The result or error is handled on the main thread, and both
                // handlers dismiss this progress dialog.
                showProgress();
                DalvivelApplication.getRetrofit(getContext())
                        .create(DalvivelApiService.class)
                        .getGroupTask(task.getGroup().getId(), task.getId())
                        .map(Task::new)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new SaveOfflineConsumer(this),
                                new ErrorHandler(this)
                        );
                break;
        }
        return true;
    }

    /**
     * Inserts the task or updates the stored one with the same primary key. It must run inside a
     * Realm transaction, as SaveOfflineConsumer does.
     */
    static final void persistTask(Task task, Realm realm) {
        realm.copyToRealmOrUpdate(task);
    }

}
