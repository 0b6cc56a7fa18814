/*
 * Scales an int down about 5% or up about 10%, truncating and clamping to 0 or 255.
 */
package com.dalvivel.android.util;

public final class ColorUtils {

    public static int darken(int rgb) {
        return (int) Math.max(rgb - rgb * (double) 0.05f, 0);
    }

    public static int brighten(int rgb) {
        return (int) Math.min(rgb + rgb * (double) 0.10f, 255);
    }

}
