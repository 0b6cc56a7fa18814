package com.dalvivel.android.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Marks CustomRadio draws over or instead of its background: a tick, a rounded square and a
 * centred dot, each in the paint's current colour and style.
 */
final class ShapeDrawer {

    private ShapeDrawer() {
    }

    /** A tick filling the view, kept a stroke width inside its edges. */
    static void drawStrokedPath(Canvas canvas, Paint paint, Path path, int width, int height, int strokeWidth) {
        paint.setStrokeWidth(strokeWidth);
        // E.g. a 48 x 48 view with stroke 4 draws in the 40 x 40 box from (4, 4) to (44, 44).
        drawTick(canvas, paint, path, strokeWidth, strokeWidth, width - 2 * strokeWidth, height - 2 * strokeWidth);
    }

    /** A tick in a width x height box centred on (cx, cy). */
    static void drawPathAt(Canvas canvas, Paint paint, int cx, int cy, Path path, int width, int height, int strokeWidth) {
        paint.setStrokeWidth(strokeWidth);
        // Float halves keep odd sizes centred: a 15-wide box at cx 20 starts at 12.5.
        drawTick(canvas, paint, path, cx - width / 2f, cy - height / 2f, width, height);
    }

    /** A tick filling the view, with the paint's stroke width. */
    static void drawPath(Canvas canvas, Paint paint, Path path, int width, int height) {
        drawTick(canvas, paint, path, 0, 0, width, height);
    }

    /** A rounded square covering the view. */
    static void drawFilledShape(Canvas canvas, Paint paint, int width, int height) {
        // The corner radii are a quarter of each side, e.g. 12 for a 48-pixel view.
        canvas.drawRoundRect(new RectF(0, 0, width, height), width / 4f, height / 4f, paint);
    }

    /** A dot of diameter size / 2 centred on (cx, cy). */
    static void drawCentered(Canvas canvas, Paint paint, int cx, int cy, int size) {
        // The radius is a quarter of size, e.g. size 40 gives a dot 20 across.
        canvas.drawCircle(cx, cy, size / 4f, paint);
    }

    private static void drawTick(Canvas canvas, Paint paint, Path path, float left, float top, float width, float height) {
        // Callers pass a reused path, and without the reset each draw would add another tick to
        // the old ones.
        path.reset();
        // The three points are fractions of the box: left-middle, down to the low corner, up to
        // the right. Y grows downward.
        path.moveTo(left + width * 0.25f, top + height * 0.5f);
        path.lineTo(left + width * 0.42f, top + height * 0.67f);
        path.lineTo(left + width * 0.75f, top + height * 0.33f);
        canvas.drawPath(path, paint);
    }
}
