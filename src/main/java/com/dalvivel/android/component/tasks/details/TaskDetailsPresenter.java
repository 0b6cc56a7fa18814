/*
 * Loads a single task and saves edits to it for a task-details view. loadTask serves the task from
 * the local Realm store when one with the given id exists, and otherwise fetches it from the API.
 * loadTaskByKey always fetches, by string key. Both wrap the request in the reactive cache group
 * "task" when a transformer is set. The two save methods send a TaskDTO built from the task and
 * hand the mapped response to subscribeData, so the view receives a saved task the same way it
 * receives a loaded one.
 */
package com.dalvivel.android.component.tasks.details;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.TaskDTO;
import com.dalvivel.android.data.realm.RealmProvider;
import com.dalvivel.android.model.Task;

import io.reactivex.Single;

public final class TaskDetailsPresenter extends BasePresenter<TaskDetailsView, Task> {

    public TaskDetailsPresenter(DalvivelApiService apiService) {
        super(apiService);
    }

    public final void loadTask(boolean clear, int groupId, int taskId) {
        // A local hit goes straight to the view and returns, so neither the API nor the cache is
        // touched and clear has no effect in that case.
        final Task task = RealmProvider.getRealm().where(Task.class).equalTo("id", taskId).findFirst();
        if (task != null) {
            getView().setData(task);
            return;
        }
        Single task_stream = apiService.getGroupTask(groupId, taskId).map(Task::new);
        if (transformer != null) {
            final io.reactivecache2.ProviderGroup cache = transformer.providerGroup().withKey("task");
            // With clear set the cache entry keyed by taskId is replaced, otherwise it is read
            // with the loader.
            task_stream = task_stream.compose(clear ? cache.replace(taskId) : cache.readWithLoader(taskId));
        }
        subscribeData(task_stream.toObservable(), clear, false);
    }

    public final void loadTaskByKey(boolean clear, int groupId, String taskKey) {
        // Unlike loadTask there is no Realm lookup here, so every call goes to the API or to the
        // cache entry keyed by taskKey.
        Single task_stream = apiService.getGroupTask(groupId, taskKey).map(Task::new);
        if (transformer != null) {
            final io.reactivecache2.ProviderGroup cache = transformer.providerGroup().withKey("task");
            task_stream = task_stream.compose(clear ? cache.replace(taskKey) : cache.readWithLoader(taskKey));
        }
        subscribeData(task_stream.toObservable(), clear, false);
    }

    public final void saveTask(int groupId, Task task) {
        // A due date of 0 or less is sent as null rather than 0. The time zone is sent as its ID
        // string, for example Europe/Paris.
        TaskDTO taskDTO =
                new TaskDTO.Builder().friendlyName(task.getFriendlyName())
                        .status(task.getStatus()).description(task.getDescription()).dueDate(task.getDueDate() > 0
                                ? task.getDueDate()
                                : null)
                        .timeZone(task.getTimeZone().getID()).build();

        subscribeData(apiService.saveGroupTask(groupId, task.getId(), taskDTO).map(Task::new), true, false);
    }

    /**
     * Builds the same DTO as saveTask, but with the given status in place of the task's own and
     * with the group id taken from the task itself, so the caller passes no group id.
     */
    public final void saveTaskStatus(Task task, String status) {
        TaskDTO taskDTO =
                new TaskDTO.Builder().friendlyName(task.getFriendlyName())
                        .status(status).description(task.getDescription()).dueDate(task.getDueDate() > 0
                                ? task.getDueDate()
                                : null)
                        .timeZone(task.getTimeZone().getID()).build();

        subscribeData(apiService.saveGroupTask(task.getGroup().getId(), task.getId(), taskDTO).map(Task::new),
                true, false);
    }
}
