/*
 * The contract between presenter and fragment on top of Mosby's LCE view. The presenter pushes
 * member choices, the current user id and a resolved task id, and reads back the user id and the
 * assignees on screen.
 */
package com.dalvivel.android.component.tasks.assignees;

import com.dalvivel.android.data.api.dto.RequestDTO;
import com.dalvivel.android.model.User;

import java.util.List;

public interface TaskAssigneesView extends com.hannesdorfmann.mosby3.mvp.lce.MvpLceView<List<RequestDTO>> {
    void showUsersChoice(List<User> users);

    void setCurrentUserId(int userId);

    int getCurrentUserId();

    void setTaskId(int taskId);

    List<RequestDTO> getAssignees();
}
