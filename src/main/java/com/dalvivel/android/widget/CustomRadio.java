/*
 * Radio button that paints its own look instead of the standard one: onDraw picks a figure from
 * the shape code (1 to 8 or 17) and from whether the button is checked, and any other code paints
 * nothing. One Paint is reused across every draw, so each branch resets the style and color it
 * needs before drawing. ShapeDrawer supplies the path figures, and a check bitmap is centered over
 * some checked shapes. Color, shape and stroke width come from XML attributes or from the code
 * constructor, and onMeasure takes the full size the parent offers.
 */
package com.dalvivel.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import androidx.appcompat.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.rabbitsoft.skillway.R;

public class CustomRadio extends AppCompatRadioButton {

    /**
     * Shared by every drawing branch; its style, color and stroke width persist between draws, so
     * a branch that leaves one unset inherits the last value.
     */
    private Paint paint;
    /**
     * Stroke width in pixels, read as a plain integer attribute rather than a dimension, and fixed
     * at construction.
     */
    private final int strokeWidth;
    /**
     * The code constructor does not set this, so it stays 0 (fully transparent) until setColor is
     * called.
     */
    private int color;
    private int shape = 1;
    private Bitmap checkBitmap;
    /**
     * Scratch path handed to ShapeDrawer on each draw.
     */
    private Path path;
    /**
     * Sizes taken straight from the measure specs, used only to center the check bitmap.
     */
    private int measuredWidth;
    private int measuredHeight;

    public CustomRadio(Context context, int shape) {
        super(context);
        this.shape = shape;
        this.strokeWidth = 2;

        initPaint();
    }

    public CustomRadio(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads the CustomRadio styleable; when an attribute is absent the defaults are red, shape
        // 1 and a stroke of 2.
        TypedArray a = context.obtainStyledAttributes(
                attrs, com.dalvivel.android.R.styleable.CustomRadio, 0, 0);

        try {
            color = a.getColor(com.dalvivel.android.R.styleable.CustomRadio_color, Color.RED);
            shape = a.getInteger(com.dalvivel.android.R.styleable.CustomRadio_shape, 1);
            strokeWidth = a.getInteger(com.dalvivel.android.R.styleable.CustomRadio_strokeSize, 2);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle();
        }

        initPaint();
    }

    /**
     * Decodes the check image once per view and keeps it for every draw; the blue set here never
     * shows, because each drawing branch sets its own color first.
     */
    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLUE);
        checkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.check);
        path = new Path();
    }

    /**
     * @see #setShape(int)
     */
    public int getShape() {
        return shape;
    }

    /**
     * Set the default shape.
     * @see #getShape()
     */
    public void setShape(int shape) {
        // No redraw is requested, so a new shape appears only at the next draw.
        this.shape = shape;
    }

    /**
     * @see #setColor(int)
     */
    public int getColor() {
        return color;
    }

    /**
     * Set the default color.
     * @see #getColor()
     */
    public void setColor(int color) {
        // No redraw is requested, so a new color appears only at the next draw.
        this.color = color;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the spec mode and super.onMeasure: an AT_MOST spec of 96 px still yields 96 px,
        // and text or drawable sizes play no part.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the standard button and its text are not drawn; only
        // the figures below appear.
        if (isChecked()) {
            // Halving by shift centers the bitmap: a 96 px wide view and a 48 px bitmap give left
            // 24, and a bitmap wider than the view gives a negative offset that overhangs both
            // sides equally.
            int left = (measuredWidth - checkBitmap.getWidth()) >> 1;
            int top = (measuredHeight - checkBitmap.getHeight()) >> 1;


            switch (shape) {
                case 1:
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(color);
                    // Radius is half the width, so on a square view the disc touches all four
                    // edges; center and radius use integer division.
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
                    canvas.drawBitmap(checkBitmap, left, top, null);
                    break;
                case 2:
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(color);
                    // drawPaint floods the whole canvas, giving a solid square.
                    canvas.drawPaint(paint);
                    canvas.drawBitmap(checkBitmap, left, top, null);
                    break;
                case 3:
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(color);
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
                    paint.setColor(Color.WHITE);
                    paint.setStrokeWidth(strokeWidth);
                    paint.setStyle(Paint.Style.STROKE);
                    ShapeDrawer.drawStrokedPath(canvas, paint, path, getWidth(), getHeight(), strokeWidth);
                    break;
                case 4:
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(color);
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
                    paint.setColor(Color.WHITE);
                    paint.setStrokeWidth(strokeWidth);
                    paint.setStyle(Paint.Style.STROKE);
                    // The path is centered 3 px above the middle and given 30 px less width than
                    // the view.
                    ShapeDrawer.drawPathAt(canvas, paint, getWidth() / 2, getHeight() / 2 - 3, path, getWidth() - 30, getHeight(), strokeWidth);
                    break;
                case 5:
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(color);
                    // Radius width/1.5 is larger than half the width (64 against 48 on a 96 px
                    // view), so the disc reaches past the edges.
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2,(float) (getWidth() / 1.5), paint);
                    paint.setColor(Color.WHITE);
                    paint.setStrokeWidth(strokeWidth);
                    paint.setStyle(Paint.Style.STROKE);
                    ShapeDrawer.drawPath(canvas, paint, path, getWidth(), getHeight());
                    break;
                case 6:
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(color);
                    ShapeDrawer.drawFilledShape(canvas, paint, getWidth(), getHeight());
                    canvas.drawBitmap(checkBitmap, left, top, null);
                    break;
                case 7:
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(color);
                    canvas.drawPaint(paint);
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(strokeWidth);
                    // A white stroked rectangle inset 3 px from each edge frames the colored
                    // square.
                    canvas.drawRect(3, 3, getWidth() - 3, getHeight() - 3, paint);
                    paint.setStyle(Paint.Style.FILL);
                    // Fill style is set again so the centered mark is solid white.
                    ShapeDrawer.drawCentered(canvas, paint, getWidth()/2, getHeight()/2, getWidth()/2);
                    break;
                case 8:
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(color);
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2,(float) (getWidth() / 1.5), paint);
                    paint.setColor(Color.WHITE);
                    paint.setStrokeWidth(strokeWidth);
                    paint.setStyle(Paint.Style.STROKE);
                    // Unlike shape 7, the mark stays in stroke style and is given the full width
                    // as its size.
                    ShapeDrawer.drawCentered(canvas, paint, getWidth() / 2, getHeight()/2, getWidth());
                    break;
                case 17:
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(color);
                    // Checked shape 17 draws the same as checked shape 1.
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
                    canvas.drawBitmap(checkBitmap, left, top, null);
                    break;
            }
        } else {
            switch (shape) {
                case 1:
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(color);
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
                    break;
                case 2:
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(color);
                    canvas.drawPaint(paint);
                    break;
                case 3:
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.WHITE);
                    paint.setColor(color);
                    // Stroke width is not set in this branch, so it is whatever an earlier draw
                    // left on the shared paint, or the Paint default of 0 (a hairline) if none
                    // did.
                    ShapeDrawer.drawStrokedPath(canvas, paint, path, getWidth(), getHeight(), strokeWidth);
                    break;
                case 4:
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.WHITE);
                    paint.setColor(color);
                    ShapeDrawer.drawPathAt(canvas, paint, getWidth() / 2, getHeight() / 2 - 3, path, getWidth() - 30, getHeight(), strokeWidth);
                    break;
                case 5:
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.WHITE);
                    // The colored figure sits on a white disc of half the width.
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
                    paint.setColor(color);
                    ShapeDrawer.drawPath(canvas, paint, path, getWidth(), getHeight());
                    break;
                case 6:
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2,(float) (getWidth() / 1.5), paint);
                    paint.setColor(color);
                    ShapeDrawer.drawFilledShape(canvas, paint, getWidth(), getHeight());
                    break;
                case 7:
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(5);
                    paint.setColor(color);
                    // An outline of the square, so the centred mark in the same color shows.
                    canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                    paint.setStyle(Paint.Style.FILL);
                    ShapeDrawer.drawCentered(canvas, paint, getWidth()/2, getHeight()/2, getWidth()/2);
                    break;
                case 8:
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2,(float) (getWidth() / 1.5), paint);
                    paint.setColor(color);
                    ShapeDrawer.drawCentered(canvas, paint, getWidth()/2, getHeight()/2, getWidth());
                    break;
                case 17:
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2);
                    paint.setColor(color);
                    // Radius width/2 - 2 keeps the 2 px ring inside the view: the stroke straddles
                    // the radius, so its outer edge sits at width/2 - 1.
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2,(float) (getWidth() / 2 - 2), paint);
                    break;
            }
        }
    }
}
