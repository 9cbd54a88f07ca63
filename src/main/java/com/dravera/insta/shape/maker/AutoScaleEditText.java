package com.dravera.insta.shape.maker;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * EditText that shrinks its text so that everything typed stays inside its box. The text size set
 * in the layout is the largest size used, so the text grows back to it as text is removed.
 */
public class AutoScaleEditText extends AppCompatEditText {

    private float maxTextSize, minTextSize;

    public AutoScaleEditText(Context context) {
        super(context);
        init();
    }

    public AutoScaleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoScaleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Read once, before any fitting, so the size from the layout or style stays the ceiling
        // that fitText starts from.
        maxTextSize = getTextSize();
        // This is 12 sp in pixels and follows the user's font scale. With scaledDensity 3 it is 36
        // px.
        minTextSize = 12 * getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Every edit refits from maxTextSize, so deleting text lets the size grow again.
        fitText();
    }

    // A new font (or style, which ends here too) changes the text's width, so it is fitted again.
    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    /**
     * Picks the largest size, from maxTextSize down in 1 px steps, at which the wrapped text is no
     * taller than the box, stopping at minTextSize.
     */
    private void fitText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Also true while the super constructor sets the initial text, before init has run.
        if (width <= 0 || height <= 0) return;
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        for (; size > minTextSize; size--) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            if (layout.getHeight() <= height) break;
        }
        // Without a break the loop can end up to 1 px below minTextSize, for example at 35.5 with
        // a minimum of 36.
        size = Math.max(size, minTextSize);
        // The size is set only when it differs, which avoids a relayout when nothing changed.
        if (size != getTextSize()) setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
