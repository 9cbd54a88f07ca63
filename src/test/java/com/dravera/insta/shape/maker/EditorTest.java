/*
 * Robolectric tests, drawn with native graphics, of the photo editor that AppStart.launch opens on
 * a generated photo. open relaunches the editor and refreshes a and w, which the instance helpers
 * read, so each test calls it first. Checks read the shown bitmap, the background, and pixels of
 * mainLayout rendered off screen. Touch checks use events built by ev and tap, and FilterTest
 * reuses bmp and tap.
 */
package com.dravera.insta.shape.maker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static android.view.MotionEvent.*;
import static com.dravera.insta.shape.maker.TestPhotos.isBlue;
import static com.dravera.insta.shape.maker.TestPhotos.isRed;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private MasterActivity a;
    /**
     * Screen width in pixels; expected sizes and pixel positions in the checks are all scaled by
     * it.
     */
    private int w;

    private void open(int exif) throws Exception {
        a = AppStart.launch(TestPhotos.photo("edit", 200, 100, exif)).get();
        w = a.getResources().getDisplayMetrics().widthPixels;
    }

    private <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    static Bitmap bmp(Drawable d) {
        return ((BitmapDrawable) d).getBitmap();
    }

    /**
     * Makes one pointer per (x, y) pair in xy, pointer i getting id i; an odd last value is
     * dropped by the integer division. Times, meta state, device and source are zero.
     */
    static MotionEvent ev(int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] pp = new PointerProperties[n];
        PointerCoords[] pc = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new PointerProperties();
            pp[i].id = i;
            pc[i] = new PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        return obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Taps the list item at pos with a real down/up at its centre. */
    static void tap(RecyclerView list, int pos) {
        // Scrolling and then idling lets the list lay the item out; without this
        // findViewHolderForAdapterPosition can return null for an item off screen.
        list.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        View c = list.findViewHolderForAdapterPosition(pos).itemView;
        // Child bounds are already in the list's coordinates, which dispatchTouchEvent on the list
        // expects, so the centre needs no offset.
        float x = (c.getLeft() + c.getRight()) / 2f, y = (c.getTop() + c.getBottom()) / 2f;
        list.dispatchTouchEvent(ev(ACTION_DOWN, x, y));
        list.dispatchTouchEvent(ev(ACTION_UP, x, y));
    }

    /** A pixel of the framed photo as drawn. */
    private int px(int x, int y) {
        View m = v(R.id.mainLayout);
        // An ARGB_8888 render keeps alpha, so alpha 0 marks a spot the frame mask leaves empty.
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        m.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    private Bitmap shown() {
        return bmp(((ImageView) v(R.id.mainImage)).getDrawable());
    }

    @Test
    public void opensPhotoFittedTurnedInFirstFrameOverBlur() throws Exception {
        // EXIF 6 turns the 200 by 100 photo a quarter turn, so it shows w/2 wide by w high, red on
        // top and blue below.
        open(6);
        Bitmap b = shown();
        assertEquals(w / 2, b.getWidth());
        assertEquals(w, b.getHeight());
        assertTrue(isRed(b.getPixel(w / 4, 10)) && isBlue(b.getPixel(w / 4, w - 10)));
        Bitmap bg = bmp(v(R.id.bgImage).getBackground());
        int mid = bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2);
        assertTrue(Color.red(mid) > 60 && Color.blue(mid) > 60);
        assertTrue(isRed(px(w / 4, w / 3)));
        assertEquals(0, Color.alpha(px(3, 3)));

        // EXIF 8 turns it the other way, putting blue on top. EXIF 3 turns it half round, so it
        // stays landscape with blue on the left.
        open(8);
        b = shown();
        assertTrue(isBlue(b.getPixel(w / 4, 10)) && isRed(b.getPixel(w / 4, w - 10)));
        open(3);
        b = shown();
        assertTrue(isBlue(b.getPixel(10, w / 4)) && isRed(b.getPixel(w - 10, w / 4)));
    }

    @Test
    public void frameListsShapesAndTapSetsMask() throws Exception {
        open(0);
        v(R.id.btn_frame).performClick();
        RecyclerView list = v(R.id.effectGallery);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(27, list.getAdapter().getItemCount());
        // This point is transparent under the default frame and shows the red photo once shape 1
        // is tapped.
        assertEquals(0, Color.alpha(px(w / 9, w / 7)));
        tap(list, 1);
        assertTrue(isRed(px(w / 9, w / 7)));
    }

    /**
     * Opens the background panel, picks a source, checks that source's item count and taps one
     * item.
     */
    private void bg(int button, int count, int item) {
        v(R.id.btn_bg).performClick();
        assertEquals(View.VISIBLE, v(R.id.bgOptionLayout).getVisibility());
        v(button).performClick();
        RecyclerView list = v(R.id.effectGallery);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(count, list.getAdapter().getItemCount());
        tap(list, item);
    }

    private boolean bgIs(int res) {
        return bmp(v(R.id.bgImage).getBackground()).sameAs(BitmapFactory.decodeResource(a.getResources(), res));
    }

    @Test
    public void backgroundOptionsSetBgImage() throws Exception {
        open(0);
        Bitmap blur = bmp(v(R.id.bgImage).getBackground());
        // List position 2 gives pattern_bg3 and position 1 gives gradient_2, one more than the
        // position.
        bg(R.id.btn_bg_pattern, 24, 2);
        assertTrue(bgIs(R.drawable.pattern_bg3));
        bg(R.id.btn_bg_color, 50, 2);
        assertEquals(Color.parseColor("#4e4e4e"), ((ColorDrawable) v(R.id.bgImage).getBackground()).getColor());
        bg(R.id.btn_gradient, 12, 1);
        assertTrue(bgIs(R.drawable.gradient_2));
        v(R.id.btn_bg).performClick();
        v(R.id.btn_bg_blur).performClick();
        // Blur restores the very Bitmap made when the photo opened, not a new one.
        assertSame(blur, bmp(v(R.id.bgImage).getBackground()));
    }

    @Test
    public void mirrorFlipsAndUnflips() throws Exception {
        open(0);
        v(R.id.mirrorBtn).performClick();
        assertTrue(isBlue(shown().getPixel(5, 50)));
        v(R.id.mirrorBtn).performClick();
        assertTrue(isRed(shown().getPixel(5, 50)));
    }

    @Test
    public void dragPinchAndTurnMovePhoto() throws Exception {
        open(0);
        View canvas = v(R.id.mLayout);
        ImageView m = v(R.id.mainImage);
        canvas.dispatchTouchEvent(ev(ACTION_DOWN, 10, 10));
        canvas.dispatchTouchEvent(ev(ACTION_MOVE, 40, 30));
        canvas.dispatchTouchEvent(ev(ACTION_UP, 40, 30));
        float[] p = {0, 0};
        m.getImageMatrix().mapPoints(p);
        // A one-finger drag by (30, 20) moves the image origin from (0, 0) to (30, 20).
        assertArrayEquals(new float[]{30, 20}, p, 1e-3f);

        canvas.dispatchTouchEvent(ev(ACTION_DOWN, 190, 100));
        canvas.dispatchTouchEvent(ev(ACTION_MOVE, 200, 100));
        // With finger 0 at (200, 100) and finger 1 at (100, 100), the pair's vector goes from
        // (100, 0) to (0, 200): twice as long and a quarter turn clockwise.
        canvas.dispatchTouchEvent(ev(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 200, 100, 100, 100));
        canvas.dispatchTouchEvent(ev(ACTION_MOVE, 100, 300, 100, 100));
        p = new float[]{0, 0, 1, 0};
        m.getImageMatrix().mapPoints(p);
        // The unit x step maps to (0, 2), so the scale is 2 with the quarter turn. The origin's
        // place includes w, so it depends on the screen width.
        assertArrayEquals(new float[]{w + 60, -70, w + 60, -68}, p, 1e-3f);
    }

    @Test
    public void backClosesOptionsThenListThenLeaves() throws Exception {
        open(0);
        v(R.id.btn_bg).performClick();
        // The first back only hides the options; once the frame list is open, back hides it; a
        // third back finishes.
        a.onBackPressed();
        assertEquals(View.GONE, v(R.id.bgOptionLayout).getVisibility());
        assertFalse(a.isFinishing());
        v(R.id.btn_frame).performClick();
        a.onBackPressed();
        assertEquals(View.GONE, v(R.id.effectGallery).getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
