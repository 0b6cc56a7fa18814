/*
 * Packs the fragment's arguments into a Bundle and reads them back into its fields. build attaches
 * the bundle to a new fragment. injectArguments copies each key that is present into mGroupId,
 * mTaskName or mTaskId and leaves the others at their defaults.
 */
package com.dalvivel.android.component.tasks.assignees;

import android.os.Bundle;

public final class TaskAssigneesFragmentBuilder {
    public final Bundle args = new Bundle();

    public final TaskAssigneesFragmentBuilder setGroupId(int groupId) {
        args.putInt("groupId", groupId);
        return this;
    }

    public final TaskAssigneesFragmentBuilder setTaskId(Integer taskId) {
        args.putInt("taskId", taskId);
        return this;
    }

    public final TaskAssigneesFragment build() {
        TaskAssigneesFragment fragment = new TaskAssigneesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads back only the arguments that are present; all three are optional.
     */
    public static final void injectArguments(TaskAssigneesFragment fragment) {
        Bundle args = fragment.getArguments();
        // A fragment with no bundle at all is rejected here, so a fragment built without this
        // builder fails at once.
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }
        if (args.containsKey("groupId")) {
            fragment.mGroupId = args.getInt("groupId");
        }
        if (args.containsKey("taskName")) {
            fragment.mTaskName = args.getString("taskName");
        }
        if (args.containsKey("taskId")) {
            fragment.mTaskId = args.getInt("taskId");
        }
    }

}
