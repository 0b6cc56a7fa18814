package com.dalvivel.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Badge that shows a count.
 */
public class MaterialBadgeTextView extends AppCompatTextView {

    public MaterialBadgeTextView(Context context) {
        super(context);
    }

    public MaterialBadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the count; a count of 0 hides the badge when goneWhenZero is true.
     */
    public void setBadgeCount(int count, boolean goneWhenZero) {
        setText(String.valueOf(count));
        // With goneWhenZero false, 0 is shown as "0". Any other count, negatives included, shows
        // the badge.
        setVisibility(count == 0 && goneWhenZero ? GONE : VISIBLE);
    }
}
