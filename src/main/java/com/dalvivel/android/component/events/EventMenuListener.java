/*
 * Shows an event's options as a list-style bottom sheet, titled with the event name and wired to a
 * BottomSheetItemClickListener for that event. The sheet layout is looked up by id in the hosting
 * activity, not in the fragment. If the layout is absent, only an error is logged.
 */
package com.dalvivel.android.component.events;

import android.util.Log;

import com.dalvivel.android.model.Event;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.rabbitsoft.skillway.R;

final class EventMenuListener implements EventsAdapter.OnMenuClickListener {

    private final EventsFragment fragment;

    EventMenuListener(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMenuClick(Event event) {
        final BottomSheetLayout bsl = ((BottomSheetLayout) fragment.getActivity()
                .findViewById(R.id.bottom_sheet));
        if (bsl != null) {
            MenuSheetView sheet = new MenuSheetView(fragment.getContext(),
                    MenuSheetView.MenuType.LIST,
                    event.getFriendlyName(),
                    new BottomSheetItemClickListener(fragment, bsl, event)
            );
            sheet.inflateMenu(R.menu.menu_event_options);
            bsl.showWithSheetView(sheet);
        } else {
            Log.e(EventsFragment.TAG, "No bottom sheet layout found");
        }
    }
}
