/*
 * Frame that hosts a badge counter: on construction it inflates the badge layout into itself,
 * finds the counter view and shows the stored value, and setCounterValue stores a new value and
 * pushes it to that view.
 */
package com.dalvivel.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.rabbitsoft.skillway.R;

public class MenuItemBadge extends FrameLayout {

    private MaterialBadgeTextView mCounter;

    /**
     * Starts at 0, which init shows once inflation is done.
     */
    private int mCounterValue = 0;

    public MenuItemBadge(Context context) {
        super(context);
        init();
    }

    public MenuItemBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MenuItemBadge(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MenuItemBadge(Context context, AttributeSet attrs,
                         int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_notification_badge, this);
        mCounter = (MaterialBadgeTextView) findViewById(R.id.counter);
        updateCounterView();
    }

    private void updateCounterView() {
        // Guards against a layout with no counter view, in which case values are stored but not
        // shown.
        if (mCounter != null) {
            mCounter.setBadgeCount(mCounterValue, true);
        }
    }

    public void setCounterValue(int counterValue) {
        mCounterValue = counterValue;
        updateCounterView();
    }
}
