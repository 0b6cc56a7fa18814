/*
 * Carries a task listing split three ways as parsed: the categories, a list of task lists for
 * categorised tasks, and a flat list of uncategorised tasks. Any of the three is null if absent
 * from the input.
 */
package com.dalvivel.android.data.api.dto;

import java.util.List;

public class CategorisedTasksDTO {
    private List<TaskCategoryDTO> categories;
    private List<TaskDTO> uncategorisedTasks;
    private List<List<TaskDTO>> categorisedTasks;

    public List<TaskCategoryDTO> getCategories() {
        return categories;
    }

    public List<TaskDTO> getUncategorisedTasks() {
        return uncategorisedTasks;
    }

    public List<List<TaskDTO>> getCategorisedTasks() {
        return categorisedTasks;
    }
}
