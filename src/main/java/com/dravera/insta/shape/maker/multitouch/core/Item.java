package com.dravera.insta.shape.maker.multitouch.core;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Something drawn on a PhotoSortrView: it has a centre, a displayed size and an angle in radians,
 * which the TouchManager changes through applyTransform.
 */
public abstract class Item {

    protected float centerX, centerY, width, height, angle;

    /**
     * Moves the centre of this item to (x, y).
     */
    public void place(Context context, float x, float y) {
        // Size and angle are left as they are.
        centerX = x;
        centerY = y;
    }

    public abstract void draw(Canvas canvas);

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Takes the new centre, size (scaleX, scaleY) and angle from the transform, and returns
     * whether any of them changed.
     */
    public boolean applyTransform(TouchManager.TransformListener t) {
        // This is an exact float comparison, so any change at all counts.
        boolean changed = t.getCenterX() != centerX || t.getCenterY() != centerY
                || t.getScaleX() != width || t.getScaleY() != height || t.getAngle() != angle;
        centerX = t.getCenterX();
        centerY = t.getCenterY();
        // Size comes from scaleX and scaleY. The averaged scale and the update flags are not read
        // here, so all five values are always taken.
        width = t.getScaleX();
        height = t.getScaleY();
        angle = t.getAngle();
        return changed;
    }
}
