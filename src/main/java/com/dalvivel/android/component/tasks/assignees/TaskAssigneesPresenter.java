package com.dalvivel.android.component.tasks.assignees;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.RequestDTO;
import com.dalvivel.android.data.api.dto.UserDTO;
import com.dalvivel.android.model.Task;
import com.dalvivel.android.model.User;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Loads, creates, deletes and changes the status of a task's join requests, and passes the results
 * to the view.
 */
public final class TaskAssigneesPresenter extends BasePresenter<TaskAssigneesView, List<RequestDTO>> {

    public TaskAssigneesPresenter(DalvivelApiService apiService) {
        super(apiService);
    }

    @SuppressWarnings("unchecked")
    public final void loadTaskRequests(boolean pullToRefresh, int groupId, int taskId) {
        io.c.u observable;
        // A current user id of 0 means the user has not been loaded yet. The user is then fetched
        // in parallel with the requests, and the combiner stores the user's id on the view.
        if (getView().getCurrentUserId() == 0) {
            // the current user is not known yet, so it is loaded together with the requests
            io.c.u requestsStream =
                    apiService.getGroupTaskRequests(groupId, taskId)
                            .single(Collections.emptyList());
            io.c.u userStream =
                    apiService.getCurrentUser().c(UserDtoMapper.INSTANCE);
            if (transformer != null) {
                io.b.f taskRequestsCache = transformer.b().a("task-requests");
                io.b.b_2.a_2 userCacheBuilder = transformer.a();
                // The current user lookup uses its own cache builder with the flag cleared, kept
                // apart from the request caches.
                userCacheBuilder.c = false;
                io.b.b_2 currentUserCache = userCacheBuilder.a("user");
                requestsStream = requestsStream.a(taskRequestsCache.b(taskId));
                userStream = userStream.a(currentUserCache.b());
            }
            observable = io.c.u.a(requestsStream, userStream, new AssigneeCombiner(this));
        } else {
            io.c.u requestsStream =
                    apiService.getGroupTaskRequests(groupId, taskId)
                            .single(Collections.emptyList());
            observable = requestsStream;
            if (transformer != null) {
                io.b.f taskRequestsCache = transformer.b().a("task-requests");
                // A pull to refresh uses the cache's a mode and a normal load uses its b mode,
                // with both keyed by task id.
                observable = requestsStream.a(pullToRefresh ? taskRequestsCache.a(taskId) : taskRequestsCache.b(taskId));
            }
        }
        subscribeData(observable.d(), pullToRefresh, false);
    }

    @SuppressWarnings("unchecked")
    public final void loadTask(boolean pullToRefresh, int groupId, String taskName) {
        io.c.u observable;
        // The task is found by name, and its id is then used to load the requests. Both branches
        // pass the id to the view before the request call.
        if (getView().getCurrentUserId() == 0) {
            io.c.u taskStream =
                    apiService.getGroupTask(groupId, taskName).c(TaskDtoMapper.INSTANCE);
            io.c.u userStream =
                    apiService.getCurrentUser().c(CurrentUserDtoMapper.INSTANCE);
            if (transformer != null) {
                io.b.f taskCache = transformer.b().a("task");
                io.b.b_2.a_2 userCacheBuilder = transformer.a();
                userCacheBuilder.c = false;
                io.b.b_2 currentUserCache = userCacheBuilder.a("user");
                taskStream = taskStream.a(taskCache.b(taskName));
                userStream = userStream.a(currentUserCache.b());
            }
            observable = io.c.u.a(taskStream, userStream,
                    new TaskUserCombiner(this))
                    .a(new TaskLoadConsumer(this))
                    .a((io.c.e.g<Task, io.c.w>) task -> apiService.getGroupTaskRequests(task.getGroup().getId(),
                            task.getId()).single(Collections.emptyList()));
        } else {
            io.c.u taskStream =
                    apiService.getGroupTask(groupId, taskName).c(GroupTaskDtoMapper.INSTANCE);
            taskStream = transformer != null
                    ? taskStream.a(transformer.b().a("task").b(taskName))
                    : taskStream;
            observable = taskStream.a(new TaskReloadConsumer(this))
                    .a((io.c.e.g<Task, io.c.w>) task -> apiService.getGroupTaskRequests(task.getGroup().getId(),
                            task.getId()).single(Collections.emptyList()));
        }
        if (transformer != null) {
            io.b.f taskRequestsCache = transformer.b().a("task-requests");
            // Requests found through a task name are cached under that name, not under the task
            // id.
            observable = observable.a(pullToRefresh ? taskRequestsCache.a(taskName) : taskRequestsCache.b(taskName));
        }
        subscribeData(observable.d(), pullToRefresh, false);
    }

    @SuppressWarnings("unchecked")
    public final void loadGroupMembers(int groupId) {
        apiService.getGroupMembers(groupId)
                .subscribeOn(io.c.j.a_2.b())
                .flatMap(io.c.l::fromIterable)
                .filter(new NotAssignedPredicate(this))
                .map(User::new)
                .toList()
                .a(io.c.a.b.a_2.a())
                .a(new AssigneesConsumer(this), new ErrorConsumer(this));
    }

    @SuppressWarnings("unchecked")
    public final void assignUsers(int groupId, int taskId, Set<User> users) {
        // An empty selection sends nothing, so the view's loading state is left unchanged.
        if (users.isEmpty()) return;
        getView().a_(false);
        // The current user is fetched first because each new request needs them as its source.
        apiService.getCurrentUser()
                .b(io.c.j.a_2.b())
                .b(new AssignUsersFunction(this, users, groupId, taskId))
                .a(io.c.a.b.a_2.a())
                .a(new io.c.h.c_2() {
                    @Override
                    public final void onComplete() {
                        if (isViewAttached()) {
                            getView().d(false);
                        }
                    }

                    @Override
                    public final void onError(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().b(throwable, true);
                            // After a failure the list still reloads, so it shows any requests
                            // that were created before the error.
                            getView().d(false);
                        }
                    }
                });
    }

    /**
     * Each new request is created as already accepted, with the current user as source and the
     * chosen user as target.
     */
    final io.c.q createAssigneeRequest(int groupId, int taskId, UserDTO source, User user) throws Exception {
        return apiService.createGroupTaskRequest(groupId, taskId,
                new RequestDTO.Builder()
                        .status("ACCEPT")
                        .source(source)
                        .target(new UserDTO.Builder().id(user.getId()).build())
                        .build()).e();
    }

    @SuppressWarnings("unchecked")
    public final void deleteRequest(int groupId, int taskId, RequestDTO dto) {
        apiService.deleteGroupTaskRequest(groupId, taskId, dto.getId())
                .b(io.c.j.a_2.b())
                .a(io.c.a.b.a_2.a())
                .a(new io.c.h.c_2() {
                    // Restores the list from the server so the row that was removed in advance
                    // comes back.
                    @Override
                    public final void onError(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().b(throwable, true);
                            getView().d(true);
                        }
                    }

                    @Override
                    public final void onComplete() {
                    }
                });
    }


    @SuppressWarnings("unchecked")
    public final void acceptRequest(int groupId, int taskId, RequestDTO dto) {
        saveRequest(groupId, taskId, new RequestDTO.Builder(dto).status("ACCEPT").build());
    }

    @SuppressWarnings("unchecked")
    public final void rejectRequest(int groupId, int taskId, RequestDTO dto) {
        saveRequest(groupId, taskId, new RequestDTO.Builder(dto).status("REJECT").build());
    }

    /**
     * Sends the request with its changed status and reloads the list whether the call succeeds or
     * fails.
     */
    @SuppressWarnings("unchecked")
    private void saveRequest(int groupId, int taskId, RequestDTO dto) {
        apiService.saveGroupTaskRequest(groupId, taskId, dto.getId(), dto)
                .b(io.c.j.a_2.b())
                .a(io.c.a.b.a_2.a())
                .a(new io.c.h.c_2() {
                    @Override
                    public final void onComplete() {
                        if (isViewAttached()) {
                            getView().d(true);
                        }
                    }

                    @Override
                    public final void onError(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().b(throwable, true);
                            getView().d(true);
                        }
                    }
                });
    }

}
