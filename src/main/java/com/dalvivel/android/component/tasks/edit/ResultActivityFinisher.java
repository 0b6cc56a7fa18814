package com.dalvivel.android.component.tasks.edit;

import android.app.Activity;
import android.content.Intent;

import com.dalvivel.android.model.Task;

import org.parceler.Parcels;

/**
 * Sends the built task back to the caller in the result data and closes the activity.
 */
final class ResultActivityFinisher implements EditTaskFragment.TaskResultCallback {
    @Override
    public final void onTaskReady(Task task) {
        final EditTaskActivity activity_ = activity;
        Intent data = new Intent();
        data.putExtra("result_task_data", Parcels.wrap(task));
        if (activity_.getParent() == null) {
            activity_.setResult(Activity.RESULT_OK, data);
        } else {
            activity_.getParent().setResult(Activity.RESULT_OK, data);
        }
        activity_.finish();
    }

    private final EditTaskActivity activity;

    ResultActivityFinisher(EditTaskActivity activity) {
        this.activity = activity;
    }
}
