package com.dravera.insta.shape.maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the photo. Once setMask is called, the children show only where the mask drawable is
 * opaque, with the mask stretched to the layout's bounds.
 */
public class MFLayout extends FrameLayout {

    /**
     * Filtering smooths the mask when it is stretched to a different size.
     */
    private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect bounds = new Rect();
    private Bitmap mask;

    public MFLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps what is already drawn, multiplied by the mask's alpha. The mask's colours
        // are ignored.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(int resId) {
        // Each call replaces the mask. If the resource can't be decoded, mask is null and the
        // children draw unmasked.
        mask = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mask == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // The children are drawn into a layer, and DST_IN then keeps only the pixels under the
        // opaque part of the mask.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // Set on every draw so the mask follows size changes.
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(mask, null, bounds, maskPaint);
        canvas.restoreToCount(layer);
    }
}
