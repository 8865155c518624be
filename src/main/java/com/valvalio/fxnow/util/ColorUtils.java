/*
 * Colour arithmetic on packed ARGB ints: linear blending between two colours and brightness
 * scaling through HSV. A poster tint is made by averaging a downscaled bitmap and then darkening
 * it with the brightness helper.
 */
package com.valvalio.fxnow.util;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class ColorUtils {

    private ColorUtils() {
    }

    /** Blends {@code from} into {@code to}; fraction 0 gives from, 1 gives to. */
    public static int interpolateColors(float fraction, int from, int to) {
        // The clamp keeps every channel between the two inputs and inside 0..255 even when callers
        // pass a fraction past the ends.
        fraction = Math.max(0f, Math.min(1f, fraction));
        // The cast truncates, so halfway between 0 and 255 gives 127, not 128.
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }

    /** Scales the brightness (HSV value) by {@code scale}, keeping the alpha. */
    public static int scaleDarkness(int color, float scale) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Clamped because a scale above 1 could push the value past 1. For example, 0.6 applied to
        // a value of 0.8 gives 0.48.
        hsv[2] = Math.max(0f, Math.min(1f, hsv[2] * scale));
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** The poster's average colour, darkened so white text stays readable on it. */
    public static int getPosterPaletteColor(Bitmap bitmap) {
        if (bitmap == null) {
            return Color.BLACK;
        }
        // Filtering down to 8x8 roughly averages the image and fixes the loop at 64 pixels,
        // whatever the poster's size.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 8, 8, true);
        long r = 0, g = 0, b = 0;
        int count = small.getWidth() * small.getHeight();
        for (int y = 0; y < small.getHeight(); y++) {
            for (int x = 0; x < small.getWidth(); x++) {
                int c = small.getPixel(x, y);
                r += Color.red(c);
                g += Color.green(c);
                b += Color.blue(c);
            }
        }
        // Longs keep the sums safe. count is 64 here, so the divisions never see zero.
        int average = Color.rgb((int) (r / count), (int) (g / count), (int) (b / count));
        return scaleDarkness(average, 0.6f);
    }
}
