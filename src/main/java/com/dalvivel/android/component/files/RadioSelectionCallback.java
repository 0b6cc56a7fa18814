/*
 * A dialog button callback that holds the sort dialog's two radio groups and hands them to
 * applySortOptions when clicked.
 */
package com.dalvivel.android.component.files;

import android.widget.RadioGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class RadioSelectionCallback implements MaterialDialog.SingleButtonCallback {
    private final FilesFragment fragment;
    private final RadioGroup typeGroup;
    private final RadioGroup sortGroup;

    @Override
    public final void onClick(MaterialDialog materialDialog, DialogAction which) {
        // The groups are passed themselves rather than their selections, so the fragment reads
        // what is checked at click time.
        fragment.applySortOptions(typeGroup, sortGroup);
    }

    RadioSelectionCallback(FilesFragment fragment, RadioGroup typeGroup, RadioGroup sortGroup) {
        this.fragment = fragment;
        this.typeGroup = typeGroup;
        this.sortGroup = sortGroup;
    }
}
