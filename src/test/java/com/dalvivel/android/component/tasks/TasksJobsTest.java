package com.dalvivel.android.component.tasks;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvivel.android.component.MainActivity;
import com.dalvivel.android.testing.BackendRule;
import com.dalvivel.android.testing.TestSupport;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rabbitsoft.skillway.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static com.dalvivel.android.testing.TestSupport.await;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TasksJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private TasksFragment openTasks() {
        TestSupport.signIn(backend, "demo");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        await(() -> bar.getMenu().size() > 1);
        main.onNavigationItemSelected(new RoboMenuItem(R.id.navigation_tasks).setTitle("Tasks"));
        TasksFragment tasks = await(() -> (TasksFragment) main.getSupportFragmentManager().findFragmentByTag(TasksFragment.TAG));
        await(() -> tasks.adapter.rows != null && tasks.adapter.rows.size() > 1);
        return tasks;
    }

    @Test
    public void explore() {
        TasksFragment tasks = openTasks();
        RecyclerView list = tasks.mRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            TextView t = v.findViewById(R.id.title);
            System.out.println("ROW " + i + " " + list.getChildViewHolder(v).getClass().getSimpleName() + " " + (t != null ? t.getText() : ""));
        }
    }
}
