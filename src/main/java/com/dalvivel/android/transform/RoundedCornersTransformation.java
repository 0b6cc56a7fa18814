package com.dalvivel.android.transform;

import com.dalvivel.android.image.RoundedTransformation;

/**
 * Picasso transformation that rounds a picture's corners by the given radius in pixels.
 */
public class RoundedCornersTransformation extends RoundedTransformation {

    public RoundedCornersTransformation(int radius) {
        super(radius);
    }
}
