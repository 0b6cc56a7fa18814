/*
 * Stand-in for FlexibleDivider (com.yqritc:recyclerview-flexibledivider): the divider between the
 * rows of a vertical list, a horizontal line under each item.
 */
package com.yqritc.recyclerview.flexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected Rect getDividerBound(RecyclerView parent, View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int translationY = Math.round(child.getTranslationY());
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int top = positionInsideItem
                ? child.getBottom() + params.bottomMargin - size
                : child.getBottom() + params.bottomMargin;
        top += translationY;
        return new Rect(left, top, right, top + size);
    }

    @Override
    protected void setItemOffsets(Rect outRect) {
        // Reserves the divider's size below every item even with positionInsideItem, where the
        // library reserves no room.
        outRect.set(0, 0, 0, size);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
