/*
 * Base class for the task tests. It owns the BackendRule, holds the MainActivity and TasksFragment
 * that openTasks sets, and offers helpers for lists. Those helpers lay a RecyclerView out at a
 * fixed size, then search its rows or any view tree for exact text. row, titles and act read tasks
 * and main, so openTasks must run before them. status reads a task's stored status from the
 * backend by id.
 */
package com.dalvivel.android.component.tasks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvivel.android.component.MainActivity;
import com.dalvivel.android.testing.BackendRule;
import com.dalvivel.android.testing.TestSupport;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.rabbitsoft.skillway.R;

import org.junit.Rule;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static com.dalvivel.android.testing.TestSupport.await;

/**
 * What the task tests share: the test backend, the Tasks tab reached through the main
 * screen, and finding rows, texts and sheet actions on it.
 */
public abstract class TaskScreens {

    @Rule
    public BackendRule backend = new BackendRule();

    MainActivity main;
    TasksFragment tasks;

    /** Signs in, opens Tasks from the bottom bar's "more" sheet and waits for the server's list. */
    TasksFragment openTasks() {
        TestSupport.signIn(backend, "demo");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        // The bottom bar is waited on until it has more than one item, before the item is
        // selected.
        await(() -> bar.getMenu().size() > 1);
        // Selecting item 10 brings up the bottom sheet whose "Tasks" entry is clicked next.
        bar.setSelectedItemId(10);
        findText(main.findViewById(R.id.bottom_sheet), "Tasks").performClick();
        tasks = await(() -> (TasksFragment) main.getSupportFragmentManager().findFragmentByTag(TasksFragment.TAG));
        // Waits for a refreshed cache and more than one adapter row, so the server's list has
        // arrived and not just an empty state.
        await(() -> tasks.mCacheRefreshed && tasks.adapter.rows != null && tasks.adapter.rows.size() > 1);
        return tasks;
    }

    /**
     * Measures and lays out at exactly 480 by 4000 pixels so the list binds rows that
     * getChildCount and getChildAt can see; rows below 4000 pixels are not created.
     */
    static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    /** The shown rows' titles, "+" for a create row. */
    List<String> titles() {
        layOut(tasks.mRecyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tasks.mRecyclerView.getChildCount(); i++) {
            TextView title = tasks.mRecyclerView.getChildAt(i).findViewById(R.id.title);
            titles.add(title != null ? title.getText().toString() : "+");
        }
        return titles;
    }

    /**
     * Returns the first laid-out row whose title matches exactly, or null.
     */
    View row(String title) {
        layOut(tasks.mRecyclerView);
        for (int i = 0; i < tasks.mRecyclerView.getChildCount(); i++) {
            View row = tasks.mRecyclerView.getChildAt(i);
            TextView view = row.findViewById(R.id.title);
            if (view != null && title.equals(view.getText().toString())) return row;
        }
        return null;
    }

    /**
     * Depth-first search that checks the root before its children, in child order, and returns the
     * first exact text match.
     */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the row's action sheet and presses the action with this title. */
    void act(String title, String action) {
        // Throws NullPointerException if no row has this title.
        row(title).findViewById(R.id.actions_menu).performClick();
        findText(main.findViewById(R.id.bottom_sheet), action).performClick();
    }

    String status(int taskId) {
        JsonObject task = backend.store().get("tasks", taskId);
        // Null when the store has no task with this id.
        return task == null ? null : task.get("status").getAsString();
    }

}
