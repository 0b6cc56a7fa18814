/*
 * Loads a task's requests for the fragment, changes their status, deletes them and adds assignees
 * through the API service. There are two load paths: loadTaskRequests goes by task id, and
 * loadTask goes by task name, first resolving the task, reporting its id to the view and then
 * fetching its requests. In both, a current-user id of 0 on the view adds a zipped fetch of the
 * current user, whose id is pushed to the view as a side effect. With a cache transformer set,
 * results pass through provider groups keyed by task id or name, and pull to refresh replaces the
 * entry. Accept, reject and assign reload on success; these and delete show the error and reload
 * on failure.
 */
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

public final class TaskAssigneesPresenter extends BasePresenter<TaskAssigneesView, List<RequestDTO>> {

    public TaskAssigneesPresenter(DalvivelApiService apiService) {
        super(apiService);
    }

    @SuppressWarnings("unchecked")
    public final void loadTaskRequests(boolean pullToRefresh, int groupId, int taskId) {
        io.reactivex.Single observable;
        if (getView().getCurrentUserId() == 0) {
            // the current user is not known yet, so it is loaded together with the requests
            io.reactivex.Single requestsStream =
                    apiService.getGroupTaskRequests(groupId, taskId)
                            .single(Collections.emptyList());
            io.reactivex.Single userStream =
                    apiService.getCurrentUser().map(UserDtoMapper.INSTANCE);
            if (transformer != null) {
                io.reactivecache2.ProviderGroup taskRequestsCache = transformer.providerGroup().withKey("task-requests");
                io.reactivecache2.Provider.ProviderBuilder userCacheBuilder = transformer.provider();
                // The current-user entry is marked non-expirable and is shared under the key user
                // by both load paths.
                userCacheBuilder.expirable(false);
                io.reactivecache2.Provider currentUserCache = userCacheBuilder.withKey("user");
                // Pull to refresh replaces the cached list for this task id, while a normal load
                // reads it with the network call as loader.
                requestsStream = requestsStream.compose(pullToRefresh ? taskRequestsCache.replace(taskId) : taskRequestsCache.readWithLoader(taskId));
                // The user is always read with the loader, even on pull to refresh, so a refresh
                // does not refetch a cached user.
                userStream = userStream.compose(currentUserCache.readWithLoader());
            }
            // zip waits for both streams; AssigneeCombiner sets the view's user id and emits the
            // list, so both branches produce the same type.
            observable = io.reactivex.Single.zip(requestsStream, userStream, new AssigneeCombiner(this));
        } else {
            io.reactivex.Single requestsStream =
                    apiService.getGroupTaskRequests(groupId, taskId)
                            .single(Collections.emptyList());
            observable = requestsStream;
            if (transformer != null) {
                io.reactivecache2.ProviderGroup taskRequestsCache = transformer.providerGroup().withKey("task-requests");
                // A pull to refresh replaces the cached entry and a normal load reads it with the
                // loader, with both keyed by task id.
                observable = requestsStream.compose(pullToRefresh ? taskRequestsCache.replace(taskId) : taskRequestsCache.readWithLoader(taskId));
            }
        }
        subscribeData(observable.toObservable(), pullToRefresh, false);
    }

    @SuppressWarnings("unchecked")
    public final void loadTask(boolean pullToRefresh, int groupId, String taskName) {
        io.reactivex.Single observable;
        // The same user-id test as in loadTaskRequests decides whether the current user is fetched
        // too.
        if (getView().getCurrentUserId() == 0) {
            io.reactivex.Single taskStream =
                    apiService.getGroupTask(groupId, taskName).map(TaskDtoMapper.INSTANCE);
            io.reactivex.Single userStream =
                    apiService.getCurrentUser().map(CurrentUserDtoMapper.INSTANCE);
            if (transformer != null) {
                io.reactivecache2.ProviderGroup taskCache = transformer.providerGroup().withKey("task");
                io.reactivecache2.Provider.ProviderBuilder userCacheBuilder = transformer.provider();
                userCacheBuilder.expirable(false);
                io.reactivecache2.Provider currentUserCache = userCacheBuilder.withKey("user");
                // The task lookup is cached by name and always read with the loader; only the
                // request list is replaced on pull to refresh.
                taskStream = taskStream.compose(taskCache.readWithLoader(taskName));
                userStream = userStream.compose(currentUserCache.readWithLoader());
            }
            // After the zip, TaskLoadConsumer stores the resolved id on the view so later loads
            // take the by-id path. flatMap then fetches that task's requests by its group id and
            // id.
            observable = io.reactivex.Single.zip(taskStream, userStream,
                    new TaskUserCombiner(this))
                    .doAfterSuccess(new TaskLoadConsumer(this))
                    .flatMap((io.reactivex.functions.Function<Task, io.reactivex.SingleSource>) task -> apiService.getGroupTaskRequests(task.getGroup().getId(),
                            task.getId()).single(Collections.emptyList()));
        } else {
            // With the user already known, only the task is fetched; TaskReloadConsumer stores its
            // id just as the first branch does.
            io.reactivex.Single taskStream =
                    apiService.getGroupTask(groupId, taskName).map(GroupTaskDtoMapper.INSTANCE);
            taskStream = transformer != null
                    ? taskStream.compose(transformer.providerGroup().withKey("task").readWithLoader(taskName))
                    : taskStream;
            observable = taskStream.doAfterSuccess(new TaskReloadConsumer(this))
                    .flatMap((io.reactivex.functions.Function<Task, io.reactivex.SingleSource>) task -> apiService.getGroupTaskRequests(task.getGroup().getId(),
                            task.getId()).single(Collections.emptyList()));
        }
        if (transformer != null) {
            io.reactivecache2.ProviderGroup taskRequestsCache = transformer.providerGroup().withKey("task-requests");
            // The whole chain, task lookup included, is cached under the task name. Pull to
            // refresh replaces that entry, and a normal load reads it with the chain as loader.
            observable = observable.compose(pullToRefresh ? taskRequestsCache.replace(taskName) : taskRequestsCache.readWithLoader(taskName));
        }
        subscribeData(observable.toObservable(), pullToRefresh, false);
    }

    @SuppressWarnings("unchecked")
    public final void loadGroupMembers(int groupId) {
        // Unlike the loads, this does not go through subscribeData. Members are fetched on the io
        // scheduler and flattened, those already shown are dropped, and each is wrapped in a User.
        // The list reaches AssigneesConsumer on the main thread, and an error goes to
        // ErrorConsumer.
        apiService.getGroupMembers(groupId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(io.reactivex.Observable::fromIterable)
                .filter(new NotAssignedPredicate(this))
                .map(User::new)
                .toList()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AssigneesConsumer(this), new ErrorConsumer(this));
    }

    @SuppressWarnings("unchecked")
    public final void assignUsers(int groupId, int taskId, Set<User> users) {
        // An empty selection returns before any call and before the loading state is shown.
        if (users.isEmpty()) return;
        // false asks for the full loading state rather than a pull-to-refresh indicator.
        getView().showLoading(false);
        // The current user is fetched first because each new request names that user as its
        // source.
        apiService.getCurrentUser()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMapCompletable(new AssignUsersFunction(this, users, groupId, taskId))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public final void onComplete() {
                        if (isViewAttached()) {
                            // Success reloads from the network so the new rows appear.
                            getView().loadData(true);
                        }
                    }

                    @Override
                    public final void onError(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().showError(throwable, true);
                            // Some requests may already have been created before the failure, so
                            // the list is reloaded after the error.
                            getView().loadData(true);
                        }
                    }
                });
    }

    /**
     * Builds one request with status ACCEPT, the current user as source and a target UserDTO
     * carrying only the chosen user's id, and wraps the call as an Observable so
     * AssignUsersFunction can flatMap it.
     */
    final io.reactivex.ObservableSource createAssigneeRequest(int groupId, int taskId, UserDTO source, User user) throws Exception {
        return apiService.createGroupTaskRequest(groupId, taskId,
                new RequestDTO.Builder()
                        .status("ACCEPT")
                        .source(source)
                        .target(new UserDTO.Builder().id(user.getId()).build())
                        .build()).toObservable();
    }

    @SuppressWarnings("unchecked")
    public final void deleteRequest(int groupId, int taskId, RequestDTO dto) {
        // Success needs no work because the fragment has already removed the row. Failure shows
        // the error and reloads to restore the server's list.
        apiService.deleteGroupTaskRequest(groupId, taskId, dto.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public final void onError(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().showError(throwable, true);
                            getView().loadData(true);
                        }
                    }

                    @Override
                    public final void onComplete() {
                    }
                });
    }


    @SuppressWarnings("unchecked")
    public final void acceptRequest(int groupId, int taskId, RequestDTO dto) {
        // Builds a new DTO from dto whose status is ACCEPT and saves it.
        saveRequest(groupId, taskId, new RequestDTO.Builder(dto).status("ACCEPT").build());
    }

    @SuppressWarnings("unchecked")
    public final void rejectRequest(int groupId, int taskId, RequestDTO dto) {
        // Builds a new DTO from dto whose status is REJECT and saves it.
        saveRequest(groupId, taskId, new RequestDTO.Builder(dto).status("REJECT").build());
    }

    @SuppressWarnings("unchecked")
    private void saveRequest(int groupId, int taskId, RequestDTO dto) {
        // Saves by request id. Both outcomes reload so the row shows the server's status, and a
        // failure also shows the error.
        apiService.saveGroupTaskRequest(groupId, taskId, dto.getId(), dto)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public final void onComplete() {
                        if (isViewAttached()) {
                            getView().loadData(true);
                        }
                    }

                    @Override
                    public final void onError(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().showError(throwable, true);
                            getView().loadData(true);
                        }
                    }
                });
    }

}
