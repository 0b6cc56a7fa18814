/*
 * Mosby loading-content-error view whose content is a single Task.
 */
package com.dalvivel.android.component.tasks.details;

import com.dalvivel.android.model.Task;

public interface TaskDetailsView extends com.hannesdorfmann.mosby3.mvp.lce.MvpLceView<Task> {
}
