/*
 * Enables or disables the password field to match the checkbox, through
 * FilesFragment.setFieldEnabled, each time its checked state changes.
 */
package com.dalvivel.android.component.files;

import android.widget.CompoundButton;
import android.widget.EditText;

final class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final EditText passwordField;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        FilesFragment.setFieldEnabled(passwordField, isChecked);
    }

    PasswordToggleListener(EditText passwordField) {
        this.passwordField = passwordField;
    }
}
