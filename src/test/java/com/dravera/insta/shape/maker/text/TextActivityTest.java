/*
 * Tests the text editor: the text shrinks to fit as it grows, and the font, colour and style pages
 * each set what they show. Done writes the preview to the PNG myImage, and cancel returns nothing.
 * open builds the activity and keeps its editText in text. page switches the pager before finding
 * a view, because that page's views exist only once it is shown. tap dispatches a real down and up
 * on a list item.
 */
package com.dravera.insta.shape.maker.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dravera.insta.shape.maker.AppStart;
import com.dravera.insta.shape.maker.AutoScaleEditText;
import com.dravera.insta.shape.maker.MasterActivity;
import com.dravera.insta.shape.maker.R;
import com.dravera.insta.shape.maker.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    private TextActivity activity;
    private AutoScaleEditText text;

    /**
     * A null intent opens the editor on its own; setup runs it through to resumed.
     */
    private TextActivity open(Intent intent) {
        activity = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
        text = activity.editText;
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after setCurrentItem lets the page's fragment make its views before the lookup.
     */
    private View page(int index, int id) {
        ((ViewPager) activity.findViewById(R.id.contentViewPager)).setCurrentItem(index);
        idle();
        return activity.findViewById(id);
    }

    /**
     * findViewByPosition needs the item already laid out, since nothing scrolls. The up follows 50
     * ms after the down, then idling runs the click.
     */
    private static View tap(RecyclerView list, int position) {
        View child = list.getLayoutManager().findViewByPosition(position);
        float x = (child.getLeft() + child.getRight()) / 2f, y = (child.getTop() + child.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        return child;
    }

    private void assertFits() {
        // The laid-out text must fit inside the view's height less its top and bottom padding.
        assertTrue(text.getLayout().getHeight()
                <= text.getHeight() - text.getCompoundPaddingTop() - text.getCompoundPaddingBottom());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void typedTextShowsInThePreviewAndShrinksToFit() {
        open(null);
        assertSame(activity.findViewById(R.id.textPreviewLyt), text.getParent());
        float max = text.getTextSize(), last = max;
        for (int i = 0; i < 30; i++) {
            text.append("w");
            idle();
            // Each appended letter may shrink the size but never grow it.
            assertTrue(text.getTextSize() <= last);
            last = text.getTextSize();
            assertFits();
        }
        assertTrue(last < max);
        text.setText("w");
        // Short text goes back to the starting size.
        assertEquals(max, text.getTextSize(), 0);
        text.setText(new String(new char[500]).replace('\0', 'w'));
        // 500 letters stop at a floor of 12 sp, in pixels 12 times scaledDensity.
        assertEquals(12 * activity.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fontPageListsEachFontInItsFaceAndTapSetsItAndRefits() {
        open(null).editText.setText("wwwwwwwwwwwwwwwwwwwwwwwwwwwwww");
        String[] fonts = activity.getResources().getStringArray(R.array.FontFamily);
        RecyclerView list = (RecyclerView) page(1, R.id.fontListView);
        assertEquals(fonts.length, list.getAdapter().getItemCount());
        Set<Typeface> faces = new HashSet<>();
        for (int i = 0; i < fonts.length; i++) {
            Typeface face = Typeface.createFromAsset(activity.getAssets(), fonts[i]);
            // Each list item is drawn in its own font, and tapping it gives the text that same
            // face.
            assertEquals(face, ((TextView) tap(list, i)).getTypeface());
            assertEquals(face, text.getTypeface());
            assertFits();
            faces.add(face);
        }
        // One distinct face per font name.
        assertEquals(fonts.length, faces.size());
    }

    @Test
    public void colourPageHasFiftySwatchesAndTapSetsThatColour() {
        open(null);
        RecyclerView list = (RecyclerView) page(2, R.id.textColorRecyclerView);
        // All 50 swatches are laid out at once, so tap can reach each one by position.
        assertEquals(50, list.getChildCount());
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < 50; i++) {
            int colour = ((ColorDrawable) tap(list, i).getBackground()).getColor();
            assertEquals(colour, text.getCurrentTextColor());
            colours.add(colour);
        }
        assertEquals(50, colours.size());
    }

    @Test
    public void styleButtonsSetTheirStyleAndNormalClearsIt() {
        open(null);
        int[] ids = {R.id.btn_style_bold, R.id.btn_style_italic, R.id.btn_style_bold_italic, R.id.btn_style_normal};
        for (int i = 0; i < 4; i++) {
            page(3, ids[i]).performClick();
            // Bold, italic, bold italic and normal give styles 1, 2, 3 and 0, which is (i + 1) %
            // 4.
            assertEquals((i + 1) % 4, text.getTypeface().getStyle());
        }
        // Ending on normal leaves no fake bold and no skew on the paint.
        assertFalse(text.getPaint().isFakeBoldText());
        assertEquals(0, text.getPaint().getTextSkewX(), 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void doneFromTheEditorSavesThePreviewAsPng() throws Exception {
        MasterActivity master = AppStart.launch(TestPhotos.photo("text", 40, 20, 0)).get();
        master.findViewById(R.id.btn_text).performClick();
        ShadowActivity.IntentForResult started = shadowOf(master).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), started.intent.getComponent().getClassName());
        // The editor starts TextActivity with request code 7.
        assertEquals(7, started.requestCode);
        open(started.intent).editText.setText("Hi");
        idle();
        activity.findViewById(R.id.btn_done).performClick();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Done writes myImage into the files folder as a PNG the size of the preview.
        Bitmap png = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "myImage").getPath(), options);
        View preview = activity.findViewById(R.id.textPreviewLyt);
        assertEquals("image/png", options.outMimeType);
        assertEquals(preview.getWidth(), png.getWidth());
        assertEquals(preview.getHeight(), png.getHeight());
        // The corner is fully transparent, so the preview has no backdrop.
        assertEquals(0, png.getPixel(0, 0));
        int white = 0;
        for (int x = 0; x < png.getWidth(); x++) {
            for (int y = 0; y < png.getHeight(); y++) {
                if (png.getPixel(x, y) == Color.WHITE) white++;
            }
        }
        // More than 50 opaque white pixels show the text was drawn.
        assertTrue(white > 50);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void doneThatCannotWriteTheFileReturnsNoImage() {
        open(null).editText.setText("Hi");
        idle();
        // A directory in place of myImage makes the write fail, so done finishes with
        // RESULT_CANCELED.
        assertTrue(new File(activity.getFilesDir(), "myImage").mkdir());
        activity.findViewById(R.id.btn_done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void cancelReturnsNoResult() {
        open(null).findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Cancel sets no result intent and writes no file.
        assertNull(shadowOf(activity).getResultIntent());
        assertFalse(new File(activity.getFilesDir(), "myImage").exists());
    }
}
