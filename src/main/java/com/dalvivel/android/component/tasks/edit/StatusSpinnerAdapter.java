/*
 * Spinner adapter over the status labels. Its closed view renders the spinner's current selection
 * rather than the requested position, and the drop-down rows come from ArrayAdapter unchanged.
 */
package com.dalvivel.android.component.tasks.edit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public final class StatusSpinnerAdapter extends ArrayAdapter<String> {
    private final Spinner spinner;

    public StatusSpinnerAdapter (Context context, String[] objects, Spinner spinner) {
        super(context, android.R.layout.simple_list_item_1, objects);
        this.spinner = spinner;
    }

    /**
     * The position argument is ignored; for example, with item 3 selected, every call renders
     * label 3.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner always shows the currently selected status
        return super.getView(spinner.getSelectedItemPosition(), convertView, parent);
    }
}
