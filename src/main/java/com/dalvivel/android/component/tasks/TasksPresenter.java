/*
 * Connects the tasks screen to the API: it loads a group's categorised tasks, through a cache when
 * a transformer is present, and runs create, update, delete and accept calls for tasks and
 * categories. Every result handler checks isViewAttached before touching the view. Most successful
 * changes ask the view to reload with loadData(true), while category deletion instead tells the
 * view which id was removed. Errors go to showError or onLoadError, or only end the progress,
 * depending on the action.
 */
package com.dalvivel.android.component.tasks;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.CategorisedTasksDTO;
import com.dalvivel.android.data.api.dto.RequestDTO;
import com.dalvivel.android.data.api.dto.TaskCategoryDTO;
import com.dalvivel.android.data.api.dto.TaskDTO;
import com.dalvivel.android.data.api.dto.UserDTO;
import com.dalvivel.android.model.CategorisedTasks;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.model.Task;
import com.dalvivel.android.model.TaskCategory;

import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.SingleSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public final class TasksPresenter extends BasePresenter<TasksView, CategorisedTasks> {

  public TasksPresenter(DalvivelApiService apiService) {
    super(apiService);
  }

  public final void loadTasks(boolean pullToRefresh, int groupId, boolean loadCategories) {
    // Cache entries live under this key and are split by groupId, so each group keeps its own
    // stored result.
    String key = "tasks-dto";
    io.reactivex.Single tasksDto = apiService.getGroupTasksCategorised(groupId, loadCategories);

    // Without a transformer, every load goes straight to the API with no caching.
    if (transformer != null) {
      io.reactivecache2.ProviderGroup cache = transformer.providerGroup().withKey(key);
      // Pull to refresh and category loads replace the cached entry for groupId, plain loads
      // read it with the loader.
      tasksDto = tasksDto.compose(pullToRefresh || loadCategories
          ? cache.replace(groupId)
          : cache.readWithLoader(groupId));
    }

    // Each DTO result becomes a CategorisedTasks before reaching subscribeData together with the
    // pullToRefresh flag.
    subscribeData(tasksDto.map((io.reactivex.functions.Function<CategorisedTasksDTO, CategorisedTasks>) CategorisedTasks::new)
        .toObservable(), pullToRefresh, false);
  }

  public final void createTask(Group group, Task task, Long categoryId) {
    // getView() is used here without an attachment check, so the view must be attached when
    // createTask is called; the same holds for createCategory and deleteCategory.
    getView().showProgress();
    // A due date of zero or less is sent as null, so the server gets no due date; the time zone is
    // sent as its ID string.
    apiService.postGroupTask(group.getId(), new TaskDTO.Builder()
        .friendlyName(task.getFriendlyName())
        .description(task.getDescription())
        .dueDate(task.getDueDate() > 0 ? task.getDueDate() : null)
        .status(task.getStatus())
        .timeZone(task.getTimeZone().getID())
        .categoryId(categoryId)
        .build())
        .enqueue(new Callback<TaskDTO>() {
          // Retrofit on Android delivers this callback on the main thread, which the view calls
          // below need.
          @Override
          public void onResponse(Call<TaskDTO> call, Response<TaskDTO> response) {
            if (isViewAttached()) {
              if (response.isSuccessful()) {
                getView().loadData(true);
              } else {
                // A response outside the 2xx range is wrapped in an HttpException and handled the
                // same way as a network failure.
                onLoadError(new HttpException(response), true);
              }
              getView().hideProgress();
            }
          }

          @Override
          public void onFailure(Call<TaskDTO> call, Throwable t) {
            if (isViewAttached()) {
              onLoadError(t, true);
              getView().hideProgress();
            }
          }
        });
  }

  public final void updateTask(int groupId, Task task) {
    // Unlike createTask, this sends no category id and shows no progress.
    TaskDTO taskDto = new TaskDTO.Builder()
        .friendlyName(task.getFriendlyName())
        .status(task.getStatus())
        .description(task.getDescription())
        .dueDate(task.getDueDate() > 0 ? task.getDueDate() : null)
        .timeZone(task.getTimeZone().getID())
        .build();
    // The request runs on the io scheduler and its result comes back on the main thread; the two
    // consumers then either report success and reload, or show the error.
    apiService.saveGroupTask(groupId, task.getId(), taskDto)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .map(Task::new)
        .subscribe(new TaskSavedConsumer(this), new TasksErrorConsumer(this));
  }

  public final void deleteTask(int groupId, Task task) {
    apiService.deleteGroupTask(groupId, task.getId())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
          @Override
          public void onComplete() {
            if (isViewAttached()) {
              // A delete returns no body, so completion triggers a full reload.
              getView().loadData(true);
            }
          }

          @Override
          public void onError(Throwable e) {
            if (isViewAttached()) {
              getView().showError(e, true);
            }
          }
        });
  }

  public final void acceptTask(int groupId, Task task) {
    // The current user is fetched first because the accept request names that user as both source
    // and target.
    apiService.getCurrentUser()
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .flatMap((io.reactivex.functions.Function<UserDTO, SingleSource<Object>>) userDTO -> {
          io.reactivex.Completable call = apiService.createGroupTaskRequest(groupId, task.getId(), new RequestDTO.Builder()
              .status("ACCEPT")
              .source(userDTO)
              .target(userDTO)
              .build());
          // Returns the request call as the next stage so success reaches onSuccess on the main thread.
          return call.toSingleDefault(call);
        })
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new DisposableSingleObserver() {
          @Override
          public void onError(Throwable e) {
            if (isViewAttached()) {
              getView().showError(e, true);
            }
          }

          @Override
          public void onSuccess(Object o) {
            // Success only shows the confirmation; the list is not reloaded.
            if (isViewAttached()) {
              getView().showActionSuccess();
            }
          }
        });
  }

  /**
   * On success the tasks reload through loadData(true); on error only the progress is hidden.
   */
  public final void createCategory(Group group, TaskCategory category) {
    getView().showProgress();
    // Only the name and the color index are sent to the server.
    TaskCategoryDTO categoryDTO = new TaskCategoryDTO.Builder()
        .name(category.getName())
        .colorIndex(category.getColorIndex())
        .build();
    apiService.createGroupTaskCategory(group.getId(), categoryDTO)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new DisposableSingleObserver() {
          @Override
          public void onError(Throwable e) {
            if (isViewAttached()) {
              getView().hideProgress();
            }
          }

          @Override
          public void onSuccess(Object o) {
            if (isViewAttached()) {
              getView().hideProgress();
              getView().loadData(true);
            }
          }
        });
  }

  public final void deleteCategory(int groupId, long categoryId) {
    getView().showProgress();
    apiService.deleteGroupTaskCategory(groupId, categoryId)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
          @Override
          public void onComplete() {
            if (isViewAttached()) {
              // The view is told which category was removed instead of reloading all tasks.
              getView().onCategoryDeleted(categoryId);
              getView().showActionSuccess();
              getView().hideProgress();
            }
          }

          @Override
          public void onError(Throwable e) {
            // Errors only hide the progress; nothing is shown to the user.
            if (isViewAttached()) {
              getView().hideProgress();
            }
          }
        });
  }

}
