/*
 * Maps the API's current-user DTO to a User that carries only the id; loadTask uses it when the
 * current user must be fetched along with the task.
 */
package com.dalvivel.android.component.tasks.assignees;

import com.dalvivel.android.data.api.dto.UserDTO;
import com.dalvivel.android.model.User;

final class CurrentUserDtoMapper implements io.reactivex.functions.Function {
  static final io.reactivex.functions.Function INSTANCE = new CurrentUserDtoMapper();

  @Override
  public final Object apply(Object input) {
    UserDTO dto = (UserDTO) input;
    return new User.Builder().id(dto.getId()).build();
  }

  private CurrentUserDtoMapper() {
  }
}
