/*
 * Handles a choice from one event's bottom-sheet menu, after first dismissing the sheet. Delete
 * asks for confirmation through DeleteConfirmListener. Save-offline fetches the full event and
 * hands it to the offline consumers, which share the fragment's progress dialog. Comments opens
 * that event's comment screen.
 */
package com.dalvivel.android.component.events;

import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.component.events.details.EventDetailsActivity;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.model.Event;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.rabbitsoft.skillway.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

final class BottomSheetItemClickListener implements MenuSheetView.OnMenuItemClickListener {

    private final EventsFragment fragment;
    private final BottomSheetLayout layout;
    private final Event event;

    BottomSheetItemClickListener(EventsFragment fragment, BottomSheetLayout layout, Event event) {
        this.fragment = fragment;
        this.layout = layout;
        this.event = event;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        if (layout.isSheetShowing()) {
            layout.dismissSheet();
        }

        switch (menuItem.getItemId()) {
            case R.id.action_delete:
                // confirm the delete
                new MaterialDialog.Builder(fragment.getContext())
                        .title(event.getFriendlyName())
                        .content(R.string.event_delete_prompt)
                        .positiveText(R.string.action_delete)
                        .negativeText(android.R.string.cancel)
                        .iconRes(R.drawable.ic_activity_file_remove)
                        .limitIconToDefaultSize()
                        .onPositive(new DeleteConfirmListener(fragment, event))
                        .show();
                break;

            case R.id.action_save_offline:
                // Any earlier progress dialog is dismissed before the new one is stored in the
                // fragment's field, so the consumers close this one.
                fragment.dismissProgressDialog();
                // Indeterminate progress that stays open until one of the offline consumers
                // dismisses it.
                fragment.progressDialog = new MaterialDialog.Builder(fragment.getContext())
                        .title(R.string.message_loading)
                        .progress(true, 0)
                        .show();

                // A new service is created from the application's Retrofit instance. The request
                // runs on the io scheduler, and both outcomes arrive on the main thread because
                // they touch views and dialogs.
                DalvivelApplication.getRetrofit(fragment.getContext())
                        .create(DalvivelApiService.class)
                        .getGroupCalendarEvent(event.getGroupId(), event.getId())
                        .map(Event::new)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new OfflineSaveSuccessConsumer(fragment), new OfflineSaveErrorConsumer(fragment));
                break;

            case R.id.action_comments:
                EventDetailsActivity.startEventComments(fragment.getContext(), event);
                break;

            // Unknown items are ignored but are still reported as handled.
            default:
                break;
        }
        return true;
    }

}
