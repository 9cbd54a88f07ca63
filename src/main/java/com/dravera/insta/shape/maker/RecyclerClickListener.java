package com.dravera.insta.shape.maker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap or a long press on a RecyclerView item, with the item's view and its adapter
 * position. Touches are only watched, never consumed, so the list still scrolls.
 */
public class RecyclerClickListener implements RecyclerView.OnItemTouchListener {

    public interface ClickCallback {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final ClickCallback callback;
    private final GestureDetector gestureDetector;
    // The list being watched, kept because the long press arrives from the detector's timer.
    private RecyclerView recyclerView;

    public RecyclerClickListener(Context context, ClickCallback clickCallback) {
        callback = clickCallback;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes onTouchEvent report the up of a tap. The detector skips
                // this after a long press, so a long press isn't also a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // recyclerView was set by onInterceptTouchEvent before this event reached the
                // detector.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    callback.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        recyclerView = rv;
        // The detector returns true only for the up event that ends a tap.
        if (gestureDetector.onTouchEvent(e)) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                // The position can be RecyclerView.NO_POSITION when the child has no adapter
                // position, for example while it is being removed.
                callback.onItemClick(child, rv.getChildAdapterPosition(child));
            }
        }
        // Returning false leaves the events to the list, so scrolling works and onTouchEvent here
        // is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
