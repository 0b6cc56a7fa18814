/*
 * Edit text that opts out of the autofill framework by reporting no autofill type; construction is
 * the same as its parent's.
 */
package com.dalvivel.android.widget;

import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;

public class EditTextNoAutofill extends AppCompatEditText {
    public EditTextNoAutofill(final Context context) {
        super(context);
    }

    public EditTextNoAutofill(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextNoAutofill(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getAutofillType() {
        // The framework queries this only from Android 8.0 (API 26); earlier versions never call
        // it.
        return AUTOFILL_TYPE_NONE;
    }
}
