/*
 * Reacts to a tap on an assignee row by opening a dialog that lists the task statuses, titled with
 * the target user's name. The chosen item's position is handed to the fragment, which decides what
 * the choice does.
 */
package com.dalvivel.android.component.tasks.assignees;

import com.dalvivel.android.base.adapter.BaseAdapter;
import com.dalvivel.android.data.api.dto.RequestDTO;
import com.rabbitsoft.skillway.R;

final class AttendeeStatusCallback implements BaseAdapter.ItemListener {
                    private final TaskAssigneesFragment fragment;

                    @Override
                    public final void onItemSelected(Object item) {
                        RequestDTO dto = (RequestDTO) item;
                        new com.afollestad.materialdialogs.MaterialDialog.Builder(fragment.getContext())
                                .title(fragment.getString(R.string.title_dialog_attendee_status, dto.getTarget().getName()))
                                .items(R.array.task_statuses)
                                .itemsCallback((dialog, itemView, which, text) -> fragment.onStatusSelected(dto, which))
                                .show();
                    }

                    AttendeeStatusCallback(TaskAssigneesFragment fragment) {
                        this.fragment = fragment;
                    }
}
