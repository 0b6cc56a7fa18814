/*
 * Acts as a Picasso transformation that redraws a bitmap into a new same-size ARGB_8888 bitmap
 * clipped to a rounded rectangle, then recycles the source. Its key, built from radius and inset,
 * lets Picasso cache the results for different radii separately.
 */
package com.dalvivel.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundedTransformation implements Transformation {

    public static final String keyPrefix = RoundedTransformation.class.getName();

    private final int radius;
    private final int inset;
    private final String cacheKey;

    public RoundedTransformation(int radius) {
        this.radius = radius;
        inset = 0;
        // For example, radius 8 gives "8", then the class name, then "0".
        cacheKey = this.radius + keyPrefix + inset;
    }

    @Override
    public final Bitmap transform(Bitmap source) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The CLAMP shader paints the source's own pixels at the same coordinates, so the rounded
        // rectangle is filled with the image itself.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawRoundRect(new RectF(inset, inset, source.getWidth() - inset, source.getHeight() - inset), radius, radius, paint);

        if (source != output) {
            // Picasso requires transform to recycle the source when it returns a different bitmap.
            source.recycle();
        }
        return output;
    }

    @Override
    public final String key() {
        return cacheKey;
    }
}
