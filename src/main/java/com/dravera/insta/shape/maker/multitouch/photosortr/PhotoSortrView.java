package com.dravera.insta.shape.maker.multitouch.photosortr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dravera.insta.shape.maker.multitouch.core.BitmapSticker;
import com.dravera.insta.shape.maker.multitouch.core.Item;
import com.dravera.insta.shape.maker.multitouch.core.TouchManager;

import java.util.ArrayList;

/**
 * A view that displays items and large pictures that respond to multi-touch.
 */
public class PhotoSortrView extends View implements TouchManager.TouchListener<Item> {
    
    /**
     * Items are drawn in list order, so the last element is on top. onItemPressed and findItemAt
     * both rely on this order.
     */
    public ArrayList<Item> items = new ArrayList<Item>();
    private TouchManager<Item> touchManager = new TouchManager<Item>(this);
    private TouchManager.PointerState pointerState = new TouchManager.PointerState();
    private boolean showTouches = false;
    /**
     * Bit 1 enables rotation, and bit 2 chooses separate width and height scaling over uniform
     * scaling, as read in reportItemState. cycleMode steps through the values 0, 1 and 2.
     */
    private int transformMode = 1;

    private Paint paint = new Paint();

    GestureDetector gestureDetector;
    private int displayWidth,displayHeight;
    /**
     * When this is false, touches are not consumed and pass to the views beneath.
     */
    private boolean photoSorterActive=true;

    public void setPhotoSorterActive(boolean photoSorterActive) {
        this.photoSorterActive = photoSorterActive;
    }

    public PhotoSortrView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        initialize(context);
    }

    public PhotoSortrView(Context context) {
        this(context, null);
    }

    public PhotoSortrView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }
    public void initialize(Context context) {
        Resources r = context.getResources();
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(5.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        DisplayMetrics displayMetrics = r.getDisplayMetrics();

  // Width and height come from the display, not from this view, and are swapped to match
  // orientation. For example, 1080x1920 metrics in landscape give width 1920 and height 1080.
  displayWidth = r.getConfiguration().orientation ==
          Configuration.ORIENTATION_LANDSCAPE?
          Math.max(displayMetrics.widthPixels,displayMetrics.heightPixels):
          Math.min(displayMetrics.widthPixels,displayMetrics.heightPixels);

  displayHeight = r.getConfiguration().orientation ==
          Configuration.ORIENTATION_LANDSCAPE?
          Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels):
          Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);

    }

    
    /**
     * Initializes the items within this view.
     */
    public void setItems(Context context, ArrayList<Item> items) {
        this.items=items;
        Log.d("PhotoSortrView", "Width: " + getWidth());
        Log.d("PhotoSortrView", "Height: " + getHeight());

        int n = this.items.size();

        // A single item is placed at the display centre, for example (540, 960) on a 1080x1920
        // portrait display.
        if (n == 1) {
            // If there's only one picture, center it
            this.items.get(0).place(context, displayWidth / 2, displayHeight / 2);
        } else {
            // Several pictures are each placed at a random point on the display
            for (int i = 0; i < n; i++) {
                float x = (float) (displayWidth * Math.random());
                float y = (float) (displayHeight * Math.random());
                this.items.get(i).place(context, x, y);
            }
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = items.size();
        for (int i = 0; i < n; i++) {
            items.get(i).draw(canvas);
        }
        // Touch markers are drawn after the items so they stay above them.
        if (showTouches) drawTouches(canvas);
    }

    /**
     * Cycles the transformation mode to be used when one finger is moving.
     */
    public void cycleMode() {
        // The value cycles 1, 2, 0, 1. invalidate redraws with the new mode.
        transformMode = (transformMode + 1) % 3;
        invalidate();
    }
    
    /**
     * Draws markers at the X and Y touch positions and a line connecting them.
     */
    private void drawTouches(Canvas canvas) {
        if (pointerState.isActive()) {
            float[] x = pointerState.getXs();
            float[] y = pointerState.getYs();
            float[] pressure = pointerState.getPressures();
            // At most two pointers are drawn, matching the single connecting line below.
            int n = Math.min(pointerState.getCount(), 2);
            for (int i = 0; i < n; i++) {
                // The radius grows with pressure: a pressure of 0.5 gives 50 + 40 = 90 px.
                canvas.drawCircle(x[i], y[i], 50 + 80 * pressure[i], paint);
            }
            if (n == 2) canvas.drawLine(x[0], y[0], x[1], y[1], paint);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (photoSorterActive) {
            // The gesture detector sees every event first. A double tap opens the delete dialog,
            // but the same event is still passed to the touch manager.
            if (gestureDetector.onTouchEvent(event)) {
                if (items.size() > 0) {
                    confirmDelete();
                }
            }
            return touchManager.onTouchEvent(event);

        } else {
            return false;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(final MotionEvent e) {
            return true;
        }

    }

    private void confirmDelete(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // Setting Dialog Title
        builder.setTitle("Delete");

        // Setting Dialog Message
        builder.setMessage("Are you sure you want to delete").setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The item to remove is looked up from the last pointer state copied in
                        // onItemPressed or applyItemTransform, at the moment Yes is pressed.
                        items.remove(findItemAt(pointerState));
                        invalidate();
                    }
        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

    }


    /**
     * Returns the item at the given coordinates, or null if no item is found.
     */
    @Override
    public Item findItemAt(TouchManager.PointerState state) {
        float x = state.getX();
        float y = state.getY();
        // Hit-test the items in reverse order to match the drawing order
        for (int i = items.size() - 1; i >= 0; i--) {
            // Every item is cast to BitmapSticker, so any other Item type here throws
            // ClassCastException.
            BitmapSticker sticker = (BitmapSticker)items.get(i);
            if (sticker.contains(x, y)) return sticker;
        }
        return null;
    }
    
    /**
     * This gets called when a new item is pressed, but before the item is moved
     * or transformed.  If the item is to stay on top, it should be moved to
     * the end of the list.
     */
    @Override
    public void onItemPressed(Item item, TouchManager.PointerState pointerState) {
        // The state is copied rather than referenced, so drawTouches and the delete dialog read
        // this snapshot.
        this.pointerState.copyFrom(pointerState);
        if (item != null) {
            // Moving the pressed item to the end of the list draws it on top and makes it the
            // first hit in findItemAt.
            items.remove(item);
            items.add(item);
        }
        invalidate();
    }
    
    /**
     * This method is called by the TouchManager to get the position and angle
     * of the item being processed.
     */
    @Override
    public void reportItemState(Item item, TouchManager.TransformListener transformListener) {
        // Report the item position as normal
       transformListener.onTransform(item.getCenterX(), item.getCenterY(),
                (transformMode & 2) == 0, (item.getWidth() + item.getHeight()) / 2.0f,
                (transformMode & 2) != 0, item.getWidth(), item.getHeight(),
                (transformMode & 1) != 0, item.getAngle());
    }
    
    /**
     * This method is called by the TouchManager to transform the item.
     */
    @Override
    public boolean applyItemTransform(Item item, TouchManager.TransformListener transformListener, TouchManager.PointerState pointerState) {
        // Keeps the same pointer snapshot that drawTouches and the delete dialog read.
        this.pointerState.copyFrom(pointerState);

        boolean changed = item.applyTransform(transformListener);
        // Redraws only when the item actually changed.
        if (changed) invalidate();
        return changed;
    }

    /**
     * This method is called by the TouchManager to decide whether the item should
     * be allowed to move when the user clicks on it and starts to drag it.  This
     * view never allows it.
     */
    @Override
    public boolean canStartDrag(TouchManager.PointerState pointerState, Item item) {
        return false;
    }

}
