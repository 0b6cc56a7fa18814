/*
 * Hosts the task edit form, both for creating a task and for editing one, and returns the result
 * to the caller. It reads the task and group from the intent, then builds or recovers an
 * EditTaskFragment with the fragment's own save button hidden. Saving goes through a toolbar menu
 * item instead. The menu item and the Save button of the back-press dialog both call the
 * fragment's finishWithResult, whose callback sets RESULT_OK with the task and finishes; Discard
 * finishes with no result.
 */
package com.dalvivel.android.component.tasks.edit;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.dalvivel.android.base.activity.ToolbarCompatActivity;
import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.model.Task;
import com.rabbitsoft.skillway.R;

import icepick.State;

import java.text.DateFormat;

import org.parceler.Parcels;

public class EditTaskActivity extends ToolbarCompatActivity {

    @State(ParcelBundler.class)
    Task mTask;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_edit_task;
    }

    private final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

    @State(ParcelBundler.class)
    Group mGroup;

    EditTaskFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mTask = (Task) Parcels.unwrap(extras.getParcelable("extra_task"));
            // Ok, we have a task, let's take a group from it
            mGroup = mTask == null ? (Group) Parcels.unwrap(extras.getParcelable("extra_group")) : mTask.getGroup();
        }
        super.onCreate(savedInstanceState);
        setupBackNavigation();
        // A null task means create mode. Here that only changes the title; the fragment then
        // starts from an empty form because it has no task to copy.
        setTitle(mTask == null ? getString(R.string.title_create_task) : getString(R.string.title_edit_task));

        // The group is written straight into the arguments, with its flag set, because the builder
        // only offers withTask. hideSaveButton is true because saving goes through the menu item.
        final EditTaskFragmentBuilder builder = new EditTaskFragmentBuilder().withTask(mTask);
        builder.arguments.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.group", true);
        EditTaskFragmentBuilder.groupBundler.put("group", mGroup, builder.arguments);
        builder.arguments.putBoolean("hideSaveButton", true);
        // After recreation the fragment manager has brought the fragment back.
        fragment = savedInstanceState == null ? builder.build()
                : (EditTaskFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // resultCallback is a plain field that is not part of the saved state. It is therefore set
        // again after every creation, including on a fragment recovered from the manager.
        fragment.resultCallback = new ResultActivityFinisher(this);

        if (savedInstanceState == null) {
            // Adding the fragment only on a first creation avoids a second copy in the container
            // after recreation.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    public static void start(Fragment context, Task task) {
        final Intent intent = new Intent(context.getContext(), EditTaskActivity.class);
        intent.putExtra("extra_task", Parcels.wrap(task));
        // Request code 1 is what the caller receives back with the result. Only the task is
        // passed, so onCreate takes the group from the task.
        context.startActivityForResult(intent, 1);
    }

    /**
     * The same start for an activity, which then gets the result with request code 1.
     */
    public static void start(android.app.Activity context, Task task) {
        final Intent intent = new Intent(context, EditTaskActivity.class);
        intent.putExtra("extra_task", Parcels.wrap(task));
        context.startActivityForResult(intent, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearMenuListener();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. Save runs the same path as the menu item, which stays on
        // screen with a toast when the title is empty; Discard finishes with no result.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this).content(R.string.title_dialog_save_discard)
                .positiveText(R.string.action_save)
                .negativeText(R.string.action_discard)
                .negativeColorRes(R.color.gray_medium)
                .onPositive(new SaveDialogConfirmListener(this))
                .onNegative(new DiscardDialogListener(this))
                .show();
    }

    private MenuItem saveMenuItem;

    /**
     * Drops the save item's listener, which holds this activity, together with the item reference.
     * It runs both before a new menu is inflated and on destroy.
     */
    private void clearMenuListener() {
        if (saveMenuItem != null) {
            saveMenuItem.setOnMenuItemClickListener(null);
            saveMenuItem = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        clearMenuListener();
        getMenuInflater().inflate(R.menu.menu_create_task, menu);
        saveMenuItem = menu.findItem(R.id.action_save);
        saveMenuItem.setOnMenuItemClickListener(new SaveMenuClickListener(this));
        return true;
    }
}
