/*
 * Maps a task DTO to a Task that holds only its id; loadTask uses it in the branch that fetches
 * the current user too.
 */
package com.dalvivel.android.component.tasks.assignees;

import com.dalvivel.android.data.api.dto.TaskDTO;
import com.dalvivel.android.model.Task;

final class TaskDtoMapper implements io.reactivex.functions.Function {
  static final io.reactivex.functions.Function INSTANCE = new TaskDtoMapper();

  @Override
  public final Object apply(Object input) {
    TaskDTO dto = (TaskDTO) input;
    return new Task.Builder().id(dto.getId()).build();
  }

  private TaskDtoMapper() {
  }
}
