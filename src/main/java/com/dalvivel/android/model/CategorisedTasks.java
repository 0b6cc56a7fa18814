/*
 * Holds a group's task categories, its tasks without a category, and a map from category id to
 * that category's tasks, built from a CategorisedTasksDTO. The package-private fields are also
 * filled directly by CategorisedTasks$$Parcelable after the no-arg constructor; the DTO
 * constructor leaves groupId null.
 */
package com.dalvivel.android.model;

import com.dalvivel.android.data.api.dto.CategorisedTasksDTO;
import com.dalvivel.android.data.api.dto.TaskCategoryDTO;
import com.dalvivel.android.data.api.dto.TaskDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class CategorisedTasks {

    Long groupId;
    List<TaskCategory> categories;
    List<Task> uncategorisedTasks;
    Map<Long, List<Task>> categorisedTasks;

    public CategorisedTasks() {
    }

    public CategorisedTasks(CategorisedTasksDTO dto) {
        categories = new ArrayList<>(dto.getCategories().size());
        for (TaskCategoryDTO categoryDTO : dto.getCategories()) {
            categories.add(new TaskCategory(categoryDTO));
        }

        uncategorisedTasks = new ArrayList<>();
        for (TaskDTO task : dto.getUncategorisedTasks()) {
            uncategorisedTasks.add(new Task(task));
        }

        // Every category id first maps to an immutable empty list, so a category with no tasks
        // yields an empty list, not null.
        categorisedTasks = new HashMap<>();
        for (TaskCategoryDTO categoryDTO : dto.getCategories()) {
            categorisedTasks.put(categoryDTO.getId(), Collections.emptyList());
        }

        // Each list is keyed by its first task's category id, so all tasks in one list are
        // expected to share a category. Empty lists are skipped because get(0) would throw.
        for (List<TaskDTO> tasks : dto.getCategorisedTasks()) {
            if (!tasks.isEmpty()) {
                List<Task> tmpTasks = new ArrayList<>();
                for (TaskDTO task : tasks) {
                    tmpTasks.add(new Task(task));
                }
                categorisedTasks.put(tasks.get(0).getCategory().getId(), tmpTasks);
            }
        }
    }

    public List<TaskCategory> getCategories() {
        return categories;
    }

    public List<Task> getUncategorisedTasks() {
        return uncategorisedTasks;
    }

    public Map<Long, List<Task>> getCategorisedTasks() {
        return categorisedTasks;
    }
}
