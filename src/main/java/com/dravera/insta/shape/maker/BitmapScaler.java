package com.dravera.insta.shape.maker;

import android.graphics.Bitmap;

public class BitmapScaler {

    public enum ScaleMode {
        // The whole bitmap fits inside the box, keeping its aspect ratio.
        FIT
    }

    /**
     * Scales up or down by the smaller of the two side ratios, so for example 900x600 fitted into
     * 1080x1080 becomes 1080x720.
     */
    public static Bitmap scale(Bitmap bitmap, int width, int height, ScaleMode mode) {
        // The smaller ratio keeps both sides within the box. Larger bitmaps shrink and smaller
        // ones grow.
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Sides are rounded to whole pixels, and true asks for filtered scaling.
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                Math.round(bitmap.getHeight() * ratio), true);
    }
}
