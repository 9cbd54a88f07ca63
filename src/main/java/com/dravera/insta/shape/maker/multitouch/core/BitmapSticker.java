package com.dravera.insta.shape.maker.multitouch.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

/**
 * An item that shows a bitmap, such as the text rendered by TextActivity.
 */
public class BitmapSticker extends Item {

    private final BitmapDrawable drawable;

    public BitmapSticker(Bitmap bitmap, Resources res) {
        drawable = new BitmapDrawable(res, bitmap);
    }

    /**
     * The first placement also sizes the sticker: its own size, shrunk if needed so that the
     * longer side fits in half of the shorter display side.
     */
    @Override
    public void place(Context context, float x, float y) {
        // Width 0 means the sticker is not yet sized. Later placements keep the size that gestures
        // set.
        if (width == 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
            // For example, on a 1080x1920 display with an 800x400 bitmap, fit is 540 / 800 =
            // 0.675, giving 540x270. A bitmap already within 540 keeps its size.
            float fit = Math.min(1f, Math.min(dm.widthPixels, dm.heightPixels) / 2f / Math.max(width, height));
            width *= fit;
            height *= fit;
        }
        super.place(context, x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Translating first makes the rotation turn around the centre.
        canvas.translate(centerX, centerY);
        canvas.rotate((float) Math.toDegrees(angle));
        // Bounds are set on every draw because gestures change width and height.
        drawable.setBounds(Math.round(-width / 2), Math.round(-height / 2), Math.round(width / 2), Math.round(height / 2));
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Returns whether (x, y) lies on the sticker, turned by its angle.
     */
    public boolean contains(float x, float y) {
        double cos = Math.cos(angle), sin = Math.sin(angle);
        float dx = x - centerX, dy = y - centerY;
        // Turn the point back by the angle so it can be tested against the upright rectangle.
        return Math.abs(dx * cos + dy * sin) <= width / 2 && Math.abs(dy * cos - dx * sin) <= height / 2;
    }
}
