/*
 * Maps a task DTO to a Task that holds only its id; loadTask uses it when the current user id is
 * already known.
 */
package com.dalvivel.android.component.tasks.assignees;

import com.dalvivel.android.data.api.dto.TaskDTO;
import com.dalvivel.android.model.Task;

final class GroupTaskDtoMapper implements io.reactivex.functions.Function {
  static final io.reactivex.functions.Function INSTANCE = new GroupTaskDtoMapper();

  @Override
  public final Object apply(Object input) {
    TaskDTO dto = (TaskDTO) input;
    return new Task.Builder().id(dto.getId()).build();
  }

  private GroupTaskDtoMapper() {
  }
}
