package com.dalvivel.android.component.tasks.details;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.TaskDTO;
import com.dalvivel.android.data.realm.RealmProvider;
import com.dalvivel.android.model.Task;

import io.c.u;

public final class TaskDetailsPresenter extends BasePresenter<TaskDetailsView, Task> {

    public TaskDetailsPresenter(DalvivelApiService apiService) {
        super(apiService);
    }

    public final void loadTask(boolean clear, int groupId, int taskId) {
        // A task already stored locally is shown at once and no network request is made.
        final Task task = RealmProvider.getRealm().a(Task.class).a("id", taskId).b();
        if (task != null) {
            getView().b(task);
            return;
        }
        // Only reached when the local store has no task with this id; the response is mapped into
        // a Task.
        u task_stream = apiService.getGroupTask(groupId, taskId).c(Task::new);
        if (transformer != null) {
            final io.b.f cache = transformer.b().a("task");
            // With clear set the cache transform keyed by taskId is applied through cache.a,
            // otherwise through cache.b.
            task_stream = task_stream.a(clear ? cache.a(taskId) : cache.b(taskId));
        }
        // The final flag passed is false, the same as in every other call in this presenter.
        subscribeData(task_stream.d(), clear, false);
    }

    /**
     * Unlike loadTask, this never checks the local store and always asks the server.
     */
    public final void loadTaskByKey(boolean clear, int groupId, String taskKey) {
        u task_stream = apiService.getGroupTask(groupId, taskKey).c(Task::new);
        if (transformer != null) {
            final io.b.f cache = transformer.b().a("task");
            task_stream = task_stream.a(clear ? cache.a(taskKey) : cache.b(taskKey));
        }
        subscribeData(task_stream.d(), clear, false);
    }

    public final void saveTask(int groupId, Task task) {
        // A due date of zero or less is sent as null, so the request carries no due date.
        TaskDTO taskDTO =
                new TaskDTO.Builder().friendlyName(task.getFriendlyName())
                        .status(task.getStatus()).description(task.getDescription()).dueDate(task.getDueDate() > 0
                                ? task.getDueDate()
                                : null)
                        .timeZone(task.getTimeZone().getID()).build();

        subscribeData(apiService.saveGroupTask(groupId, task.getId(), taskDTO).map(Task::new), true, false);
    }

    /**
     * Same request as saveTask, but the group id comes from the task itself and the status from
     * the argument.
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
