package com.dalvivel.android.component.events;

import android.view.MenuItem;

import com.afollestad.materialdialogs.f;
import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.component.events.details.EventDetailsActivity;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.model.Event;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.rabbitsoft.skillway.R;

final class BottomSheetItemClickListener implements com.flipboard.bottomsheet.commons.a_2.c_2 {

    private final EventsFragment fragment;
    private final BottomSheetLayout layout;
    private final Event event;

    BottomSheetItemClickListener(EventsFragment fragment, BottomSheetLayout layout, Event event) {
        this.fragment = fragment;
        this.layout = layout;
        this.event = event;
    }

    @Override
    public boolean a(final MenuItem menuItem) {
        // Closes an open sheet before the chosen action runs.
        if (layout.b()) {
            layout.a((Runnable) null);
        }

        switch (menuItem.getItemId()) {
            case R.id.action_delete:
                // confirm the delete
                new f.a_2(fragment.getContext())
                        .a(event.getFriendlyName())
                        .c(R.string.event_delete_prompt)
                        .e(R.string.action_delete)
                        .h(android.R.string.cancel)
                        .b(R.drawable.ic_activity_file_remove)
                        .f()
                        .a(new DeleteConfirmListener(fragment, event))
                        .j();
                break;

            case R.id.action_save_offline:
                // Dismisses any earlier dialog so a repeat tap leaves no stray progress dialog
                // behind.
                fragment.dismissProgressDialog();
                fragment.progressDialog = new f.a_2(fragment.getContext())
                        .a(R.string.message_loading)
                        .a(true, 0)
                        .j();

                // Fetches the event on the io scheduler and delivers it on the main thread, where
                // the consumers touch views and the adapter.
                DalvivelApplication.getRetrofit(fragment.getContext())
                        .create(DalvivelApiService.class)
                        .getGroupCalendarEvent(event.getGroupId(), event.getId())
                        .c(Event::new)
                        .b(io.c.j.a_2.b())
                        .a(io.c.a.b.a_2.a())
                        .a(new OfflineSaveSuccessConsumer(fragment), new OfflineSaveErrorConsumer(fragment));
                break;

            case R.id.action_comments:
                // The comments action opens the details screen on its comments view.
                EventDetailsActivity.startEventComments(fragment.getContext(), event);
                break;

            default:
                break;
        }
        return true;
    }

}
