/*
 * Stand-in for FlexibleDivider (com.yqritc:recyclerview-flexibledivider): a RecyclerView item
 * decoration drawing a line of one colour and size after items, with its builder.
 */
package com.yqritc.recyclerview.flexibledivider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    protected final Paint paint = new Paint();
    protected final int size;
    protected final boolean showLastDivider;
    protected final boolean positionInsideItem;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
        size = builder.size;
        showLastDivider = builder.showLastDivider;
        positionInsideItem = builder.positionInsideItem;
    }

    /** Where the divider of a child goes, in the RecyclerView's coordinates. */
    protected abstract Rect getDividerBound(RecyclerView parent, View child);

    /** The space the divider takes next to the item when it is not drawn inside it. */
    protected abstract void setItemOffsets(Rect outRect);

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent, child, state)) c.drawRect(getDividerBound(parent, child), paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.setEmpty();
        if (!positionInsideItem && hasDivider(parent, view, state)) setItemOffsets(outRect);
    }

    private boolean hasDivider(RecyclerView parent, View child, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) return false;
        return showLastDivider || position < state.getItemCount() - 1;
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder> {
        protected final Context context;
        protected final Resources resources;
        private int color = 0x1f000000;
        private int size = 1;
        private boolean showLastDivider;
        private boolean positionInsideItem;

        public Builder(Context context) {
            this.context = context;
            this.resources = context.getResources();
        }

        public T colorResId(int colorId) {
            color = context.getColor(colorId);
            return (T) this;
        }

        public T sizeResId(int sizeId) {
            size = resources.getDimensionPixelSize(sizeId);
            return (T) this;
        }

        public T showLastDivider() {
            showLastDivider = true;
            return (T) this;
        }

        /** True draws the divider over the bottom of the item instead of in a gap after it. */
        public T positionInsideItem(boolean positionInsideItem) {
            this.positionInsideItem = positionInsideItem;
            return (T) this;
        }
    }
}
