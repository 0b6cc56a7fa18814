/*
 * Maps the current-user DTO to a User that carries only its id; used by the by-id load when the
 * current user must be fetched too.
 */
package com.dalvivel.android.component.tasks.assignees;

import com.dalvivel.android.data.api.dto.UserDTO;
import com.dalvivel.android.model.User;

final class UserDtoMapper implements io.reactivex.functions.Function {
  static final io.reactivex.functions.Function INSTANCE = new UserDtoMapper();

  @Override
  public final Object apply(Object input) {
    UserDTO dto = (UserDTO) input;
    return new User.Builder().id(dto.getId()).build();
  }

  private UserDtoMapper() {
  }
}
