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

import io.c.h.e_2;
import io.c.w;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TasksPresenter extends BasePresenter<TasksView, CategorisedTasks> {

  public TasksPresenter(DalvivelApiService apiService) {
    super(apiService);
  }

  /**
   * When loadCategories is true the first cache path is taken even without pullToRefresh.
   */
  public final void loadTasks(boolean pullToRefresh, int groupId, boolean loadCategories) {
    String key = "tasks-dto";
    io.c.u tasksDto = apiService.getGroupTasksCategorised(groupId, loadCategories);

    if (transformer != null) {
      io.b.f cache = transformer.b().a(key);
      // Pull to refresh and category loads use the a(groupId) cache path, plain loads use
      // b(groupId).
      tasksDto = tasksDto.a(pullToRefresh || loadCategories
          ? cache.a(groupId)
          : cache.b(groupId));
    }

    subscribeData(tasksDto.c((io.c.e.g<CategorisedTasksDTO, CategorisedTasks>) CategorisedTasks::new)
        .d(), pullToRefresh, false);
  }

  /**
   * Shows progress before the request; both callbacks hide it again only while the view is
   * attached.
   */
  public final void createTask(Group group, Task task, Long categoryId) {
    g().showProgress();
    apiService.postGroupTask(group.getId(), new TaskDTO.Builder()
        .friendlyName(task.getFriendlyName())
        .description(task.getDescription())
        .dueDate(task.getDueDate() > 0 ? task.getDueDate() : null)
        .status(task.getStatus())
        .timeZone(task.getTimeZone().getID())
        .categoryId(categoryId)
        .build())
        .enqueue(new Callback<TaskDTO>() {
          @Override
          public void onResponse(Call<TaskDTO> call, Response<TaskDTO> response) {
            if (h()) {
              g().d(true);
              g().hideProgress();
            }
          }

          @Override
          public void onFailure(Call<TaskDTO> call, Throwable t) {
            if (h()) {
              onLoadError(t, true);
              g().hideProgress();
            }
          }
        });
  }

  public final void updateTask(int groupId, Task task) {
    TaskDTO taskDto = new TaskDTO.Builder()
        .friendlyName(task.getFriendlyName())
        .status(task.getStatus())
        .description(task.getDescription())
        .dueDate(task.getDueDate() > 0 ? task.getDueDate() : null)
        .timeZone(task.getTimeZone().getID())
        .build();
    // Success and failure are handled by the package consumers, which touch the view only while it
    // is attached.
    apiService.saveGroupTask(groupId, task.getId(), taskDto)
        .subscribeOn(io.c.j.a_2.b())
        .observeOn(io.c.a.b.a_2.a())
        .map(Task::new)
        .subscribe(new TasksLoadedConsumer(this), new TasksErrorConsumer(this));
  }

  public final void deleteTask(int groupId, Task task) {
    apiService.deleteGroupTask(groupId, task.getId())
        .b(io.c.j.a_2.b())
        .a(io.c.a.b.a_2.a())
        .a(new io.c.h.c_2() {
          @Override
          public void onComplete() {
            if (h()) {
              g().d(true);
            }
          }

          @Override
          public void onError(Throwable e) {
            if (h()) {
              g().b(e, true);
            }
          }
        });
  }

  /**
   * Fetches the current user first, then posts an ACCEPT request with that user as both source and
   * target.
   */
  public final void acceptTask(int groupId, Task task) {
    apiService.getCurrentUser()
        .b(io.c.j.a_2.b())
        .a((io.c.e.g<UserDTO, w>) userDTO -> {
          io.c.b_2 call = apiService.createGroupTaskRequest(groupId, task.getId(), new RequestDTO.Builder()
              .status("ACCEPT")
              .source(userDTO)
              .target(userDTO)
              .build());
          // Returns the request call as the next stage so success reaches b_ on the main thread.
          return call.a((Object) call);
        })
        .a(io.c.a.b.a_2.a())
        .a(new e_2() {
          @Override
          public void onError(Throwable e) {
            if (h()) {
              g().b(e, true);
            }
          }

          @Override
          public void b_(Object o) {
            if (h()) {
              g().showActionSuccess();
            }
          }
        });
  }

  /**
   * On success the tasks reload through d(false); on error only the progress is hidden.
   */
  public final void createCategory(Group group, TaskCategory category) {
    g().showProgress();
    TaskCategoryDTO categoryDTO = new TaskCategoryDTO.Builder()
        .name(category.getName())
        .colorIndex(category.getColorIndex())
        .build();
    apiService.createGroupTaskCategory(group.getId(), categoryDTO)
        .b(io.c.j.a_2.b())
        .a(io.c.a.b.a_2.a())
        .a(new e_2() {
          @Override
          public void onError(Throwable e) {
            if (h()) {
              g().hideProgress();
            }
          }

          @Override
          public void b_(Object o) {
            if (h()) {
              g().hideProgress();
              g().d(false);
            }
          }
        });
  }

  /**
   * The deleted id is passed to the view so it can drop that category before progress is hidden.
   */
  public final void deleteCategory(int groupId, long categoryId) {
    g().showProgress();
    apiService.deleteGroupTaskCategory(groupId, categoryId)
        .b(io.c.j.a_2.b())
        .a(io.c.a.b.a_2.a())
        .a(new io.c.h.c_2() {
          @Override
          public void onComplete() {
            if (h()) {
              g().onCategoryDeleted(categoryId);
              g().showActionSuccess();
              g().hideProgress();
            }
          }

          @Override
          public void onError(Throwable e) {
            if (h()) {
              g().hideProgress();
            }
          }
        });
  }

}
