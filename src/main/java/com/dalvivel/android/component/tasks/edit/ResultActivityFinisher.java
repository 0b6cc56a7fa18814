/*
 * Turns a finished task into the edit activity's result. The task is wrapped with Parceler under
 * result_task_data and set with RESULT_OK, and then the activity finishes.
 */
package com.dalvivel.android.component.tasks.edit;

import android.app.Activity;
import android.content.Intent;

import com.dalvivel.android.model.Task;

import org.parceler.Parcels;

final class ResultActivityFinisher implements EditTaskFragment.TaskResultCallback {
    @Override
    public final void onTaskReady(Task task) {
        Intent data = new Intent();
        data.putExtra("result_task_data", Parcels.wrap(task));
        // An activity embedded in a parent sets the result on the parent instead of on itself.
        if (activity.getParent() == null) {
            activity.setResult(Activity.RESULT_OK, data);
        } else {
            activity.getParent().setResult(Activity.RESULT_OK, data);
        }
        activity.finish();
    }

    private final EditTaskActivity activity;

    ResultActivityFinisher(EditTaskActivity activity) {
        this.activity = activity;
    }
}
