package com.dalvivel.android.component.events;

import android.util.Log;

import com.dalvivel.android.model.Event;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.a_2;
import com.rabbitsoft.skillway.R;

/**
 * Shows event options in the activity's bottom sheet.
 */
final class EventMenuListener implements EventsAdapter.OnMenuClickListener {

    private final EventsFragment fragment;

    EventMenuListener(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMenuClick(Event event) {
        final BottomSheetLayout bsl = ((BottomSheetLayout) fragment.getActivity()
                .findViewById(R.id.bottom_sheet));
        // If the activity has no bottom sheet, the failure is only logged and no menu appears.
        if (bsl != null) {
            a_2 sheet = new a_2(fragment.getContext(),
                    a_2.b_2.LIST,
                    event.getFriendlyName(),
                    new BottomSheetItemClickListener(fragment, bsl, event)
            );
            sheet.a(R.menu.menu_event_options);
            bsl.a(sheet);
        } else {
            Log.e(EventsFragment.TAG, "No bottom sheet layout found");
        }
    }
}
