package com.dalvivel.android.component.tasks.assignees;

import android.os.Bundle;

/**
 * Builds the fragment's arguments. The task name has no setter here, so fragments built this way
 * always look up the task by id.
 */
public final class TaskAssigneesFragmentBuilder {
    public final Bundle args = new Bundle();

    public final TaskAssigneesFragmentBuilder setGroupId(int groupId) {
        args.putInt("groupId", groupId);
        return this;
    }

    public final TaskAssigneesFragmentBuilder setTaskId(Integer taskId) {
        // putInt unboxes the Integer, so passing null throws a NullPointerException.
        args.putInt("taskId", taskId);
        return this;
    }

    public final TaskAssigneesFragment build() {
        TaskAssigneesFragment fragment = new TaskAssigneesFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
