package com.dalvivel.android.component.tasks.assignees;

import com.dalvivel.android.base.adapter.BaseAdapter;
import com.dalvivel.android.data.api.dto.RequestDTO;
import com.rabbitsoft.skillway.R;

/**
 * When a row is picked, asks for a new status in a dialog titled with the target user's name. The
 * picked index goes to onStatusSelected.
 */
final class AttendeeStatusCallback implements BaseAdapter.ItemListener {
                    private final TaskAssigneesFragment fragment;

                    @Override
                    public final void onItemSelected(Object item) {
                        RequestDTO dto = (RequestDTO) item;
                        new com.afollestad.materialdialogs.f.a_2(fragment.getContext())
                                .a(fragment.getString(R.string.title_dialog_attendee_status, dto.getTarget().getName()))
                                .d(R.array.task_statuses)
                                .a((com.afollestad.materialdialogs.f.d_2) which -> fragment.onStatusSelected(dto, which))
                                .j();
                    }

                    AttendeeStatusCallback(TaskAssigneesFragment fragment) {
                        this.fragment = fragment;
                    }
}
