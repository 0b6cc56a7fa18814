package com.dalvivel.android.widget;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.rabbitsoft.skillway.R;

/**
 * Lets the user pick how an event repeats and hands the listener the RFC 5545 rule (null for no
 * repetition), e.g. "FREQ=WEEKLY".
 */
public class CustomRecurrencePickerDialog extends DialogFragment {

    /** Rules in the order of R.array.recurrence_choices. */
    private static final String[] RULES = {null, "FREQ=DAILY", "FREQ=WEEKLY", "FREQ=MONTHLY", "FREQ=YEARLY"};

    /**
     * With no listener set, a pick closes the dialog and is dropped.
     */
    private OnRecurrenceSetListener listener;

    public void setOnRecurrenceSetListener(OnRecurrenceSetListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.title_recurrence)
                .setItems(R.array.recurrence_choices, (dialog, which) -> {
                    if (listener != null) {
                        // which is the tapped row's index into RULES. R.array.recurrence_choices
                        // must list exactly these five choices in this order, and row 0 hands
                        // null.
                        listener.onRecurrenceSet(RULES[which]);
                    }
                })
                .create();
    }

    public interface OnRecurrenceSetListener {
        void onRecurrenceSet(String rrule);
    }
}
