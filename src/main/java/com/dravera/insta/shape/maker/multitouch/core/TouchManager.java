package com.dravera.insta.shape.maker.multitouch.core;

import android.view.MotionEvent;

/**
 * Turns MotionEvents into a press, a one-finger drag and a two-finger pinch and turn of one item.
 * Each gesture starts from the item state reported when the set of fingers last changed: moving
 * the fingers moves the item, spreading them scales it and turning them rotates it, so the point
 * of the item under the fingers stays under them.
 */
public class TouchManager<T> {

    /**
     * Spans below this many pixels are treated as this many, so fingers that start close together
     * don't make the scale jump.
     */
    private static final float MIN_SPAN = 40;

    /**
     * Per press the calls run findItemAt, onItemPressed, then canStartDrag if an item was found.
     * reportItemState runs whenever the set of fingers changes, and applyItemTransform runs on
     * each move.
     */
    public interface TouchListener<T> {
        /** Returns the item under the pointers, or null. */
        T findItemAt(PointerState state);

        /** Called when a press starts, with the item found (or null). */
        void onItemPressed(T item, PointerState state);

        /** Calls transform.onTransform with the item's current state and the allowed changes. */
        void reportItemState(T item, TransformListener transform);

        /** Applies the new state held in transform, returning whether the item changed. */
        boolean applyItemTransform(T item, TransformListener transform, PointerState state);

        /** Returns whether one finger may drag the pressed item. */
        boolean canStartDrag(PointerState state, T item);
    }

    /**
     * The fingers that are down: up to MAX_POINTERS positions and pressures.
     */
    public static class PointerState {
        /**
         * Fingers past the tenth are ignored.
         */
        private static final int MAX_POINTERS = 10;
        private final float[] xs = new float[MAX_POINTERS], ys = new float[MAX_POINTERS],
                pressures = new float[MAX_POINTERS];
        private int count;

        /** Reads the fingers still down after the event; a lifting finger is left out. */
        void set(MotionEvent event) {
            int action = event.getActionMasked();
            boolean up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP;
            count = 0;
            for (int i = 0; i < event.getPointerCount() && count < MAX_POINTERS; i++) {
                // A cancel keeps no fingers, so the gesture ends as it does after a last up.
                if (action == MotionEvent.ACTION_CANCEL || (up && i == event.getActionIndex())) continue;
                xs[count] = event.getX(i);
                ys[count] = event.getY(i);
                pressures[count++] = event.getPressure(i);
            }
        }

        public void copyFrom(PointerState other) {
            System.arraycopy(other.xs, 0, xs, 0, MAX_POINTERS);
            System.arraycopy(other.ys, 0, ys, 0, MAX_POINTERS);
            System.arraycopy(other.pressures, 0, pressures, 0, MAX_POINTERS);
            count = other.count;
        }

        /** The first finger, or the midpoint of the first two. */
        public float getX() {
            // Only the first two fingers count, so a third is ignored. With no fingers this
            // returns a stale value.
            return count > 1 ? (xs[0] + xs[1]) / 2 : xs[0];
        }

        public float getY() {
            return count > 1 ? (ys[0] + ys[1]) / 2 : ys[0];
        }

        /**
         * These are the backing arrays, and only the first getCount entries are current.
         */
        public float[] getXs() {
            return xs;
        }

        public float[] getYs() {
            return ys;
        }

        public float[] getPressures() {
            return pressures;
        }

        public int getCount() {
            return count;
        }

        public boolean isActive() {
            return count > 0;
        }
    }

    /**
     * Carries an item's state: its centre, its size (scale is the mean of width and height, scaleX
     * and scaleY are width and height) and its angle in radians, with flags for which of scale,
     * scaleX/scaleY and angle the gesture may change.
     */
    public static class TransformListener {
        private float centerX, centerY, scale, scaleX, scaleY, angle;
        private boolean updateScale, updateScaleXY, updateAngle;

        public void onTransform(float cx, float cy, boolean updateScale, float scale,
                                boolean updateScaleXY, float scaleX, float scaleY,
                                boolean updateAngle, float angle) {
            centerX = cx;
            centerY = cy;
            this.updateScale = updateScale;
            this.scale = scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }

        public float getCenterX() {
            return centerX;
        }

        public float getCenterY() {
            return centerY;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getAngle() {
            return angle;
        }
    }

    private final TouchListener<T> listener;
    private final PointerState state = new PointerState();
    private final TransformListener start = new TransformListener(), current = new TransformListener();
    private T item;
    private boolean drag;
    // Finger midpoint, span and angle at the start of the current gesture
    private float startX, startY, startDx, startDy, startAngle;

    public TouchManager(TouchListener<T> listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        state.set(event);
        // A new press never keeps the item from a previous gesture.
        if (action == MotionEvent.ACTION_DOWN) item = null;
        // A second finger landing while nothing is held triggers a new search, so a pinch can
        // start on an item the first finger missed.
        if (item == null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)) {
            item = listener.findItemAt(state);
            listener.onItemPressed(item, state);
            // Drag permission is decided once per press.
            drag = item != null && listener.canStartDrag(state, item);
        }
        // No fingers are left after an up or cancel, so the gesture is over.
        if (!state.isActive()) item = null;
        if (item == null) return true;

        int n = state.getCount();
        // This is the vector from finger 0 to finger 1. With one finger it is 0, and atan2(0, 0)
        // gives a start angle of 0.
        float dx = n > 1 ? state.xs[1] - state.xs[0] : 0, dy = n > 1 ? state.ys[1] - state.ys[0] : 0;
        if (action != MotionEvent.ACTION_MOVE) {
            // The fingers changed: start a new gesture from the item's present state.
            listener.reportItemState(item, start);
            startX = state.getX();
            startY = state.getY();
            startDx = dx;
            startDy = dy;
            startAngle = (float) Math.atan2(dy, dx);
            return true;
        }
        // A one-finger move without drag permission leaves the item still, though a pinch still
        // works.
        if (n == 1 && !drag) return true;

        float fx = 1, fy = 1, turn = 0;
        if (n > 1) {
            if (start.updateScaleXY) {
                // This scales per axis: startDx 100 and dx 150 give fx 1.5, while startDy 10 and
                // dy 20 both count as 40, giving fy 1.
                fx = span(dx) / span(startDx);
                fy = span(dy) / span(startDy);
            } else if (start.updateScale) {
                // This scales uniformly: fingers 200 px apart moving to 300 px give 1.5 on both
                // axes.
                fx = fy = span((float) Math.hypot(dx, dy)) / span((float) Math.hypot(startDx, startDy));
            }
            // The turn is not wrapped, so it can approach ±2π when the finger vector crosses the
            // negative x direction. Sine and cosine give the same turn either way.
            if (start.updateAngle) turn = (float) Math.atan2(dy, dx) - startAngle;
        }
        // Scale and turn the offset from the fingers to the item centre along with the item.
        float ox = (start.centerX - startX) * fx, oy = (start.centerY - startY) * fy;
        float cos = (float) Math.cos(turn), sin = (float) Math.sin(turn);
        // For example, an offset of (50, 0) from the fingers, turned by 90°, becomes (0, 50), so
        // the item swings round the fingers.
        current.onTransform(state.getX() + ox * cos - oy * sin, state.getY() + ox * sin + oy * cos,
                start.updateScale, start.scale * (fx + fy) / 2,
                start.updateScaleXY, start.scaleX * fx, start.scaleY * fy,
                start.updateAngle, start.angle + turn);
        // The result is not used, and every event is consumed by returning true.
        listener.applyItemTransform(item, current, state);
        return true;
    }

    private static float span(float d) {
        // span(10) is 40 and span(-60) is 60. The sign is dropped, so fingers passing each other
        // never give a negative scale.
        return Math.max(Math.abs(d), MIN_SPAN);
    }
}
