/*
 * Tests text stickers on the editor's PhotoSortrView. addText launches the editor on first use,
 * runs TextActivity to done, delivers RESULT_OK to the editor and returns the newest item. touch
 * sends finger events with a clock t that grows by 60 ms each time, and pinch chains touch calls
 * into two-finger gestures. The tests check sticker placement, drawing, move, scale and turn in
 * each DPAD_CENTER mode, and removal by double tap.
 */
package com.dravera.insta.shape.maker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dravera.insta.shape.maker.multitouch.core.BitmapSticker;
import com.dravera.insta.shape.maker.multitouch.photosortr.PhotoSortrView;
import com.dravera.insta.shape.maker.text.TextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    private MasterActivity master;
    private PhotoSortrView view;
    /**
     * Event clock, started at launch and advanced by touch.
     */
    private long t;

    private BitmapSticker addText(String text) throws Exception {
        if (master == null) {
            master = AppStart.launch(TestPhotos.photo("stk", 60, 40, 0)).get();
            view = master.findViewById(R.id.photoSorter);
            t = SystemClock.uptimeMillis();
        }
        ShadowActivity shadow = shadowOf(master);
        master.findViewById(R.id.btn_text).performClick();
        Intent intent = shadow.getNextStartedActivityForResult().intent;
        // TextActivity is built from the very intent the editor sent, so it gets the same extras.
        TextActivity editor = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.editText)).setText(text);
        editor.findViewById(R.id.btn_done).performClick();
        // The result Intent is empty; the editor gets no sticker data from it.
        shadow.receiveResult(intent, Activity.RESULT_OK, new Intent());
        // The newest sticker is the last item in view.items.
        return (BitmapSticker) view.items.get(view.items.size() - 1);
    }

    private void touch(int action, float... p) {
        int n = p.length / 2;
        PointerProperties[] pp = new PointerProperties[n];
        PointerCoords[] pc = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new PointerProperties();
            pp[i].id = i;
            pp[i].toolType = TOOL_TYPE_FINGER;
            pc[i] = new PointerCoords();
            pc[i].x = p[2 * i];
            pc[i].y = p[2 * i + 1];
            pc[i].pressure = 1;
        }
        // Each event gets a later time, 60 ms apart, used as both down and event time.
        t += 60;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, pp, pc, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** Finger A at (ax, ay) and B at A + (dx, dy) move to (bx, by) and (bx, by) + (ex, ey). */
    private void pinch(float ax, float ay, float dx, float dy, float bx, float by, float ex, float ey) {
        touch(ACTION_DOWN, ax, ay);
        // The pointer index 1 is shifted into the action, so this down is for finger B while A
        // stays put.
        touch(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, ax, ay, ax + dx, ay + dy);
        touch(ACTION_MOVE, bx, by, bx + ex, by + ey);
        touch(ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, bx, by, bx + ex, by + ey);
        touch(ACTION_UP, bx, by);
    }

    private static boolean drawn(Bitmap shot, BitmapSticker s) {
        // Scans the sticker's unturned bounds, clipped to the shot, for any pixel with alpha over
        // 200; >>> 24 reads the alpha without the sign.
        for (int x = Math.max(0, (int) (s.getCenterX() - s.getWidth() / 2)); x < Math.min(shot.getWidth(), s.getCenterX() + s.getWidth() / 2); x++)
            for (int y = Math.max(0, (int) (s.getCenterY() - s.getHeight() / 2)); y < Math.min(shot.getHeight(), s.getCenterY() + s.getHeight() / 2); y++)
                if (shot.getPixel(x, y) >>> 24 > 200) return true;
        return false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textsBecomeStickersOnThePhoto() throws Exception {
        BitmapSticker a = addText("Hi");
        assertEquals(Arrays.asList(a), view.items);
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        assertTrue(drawn(shot, a));
        BitmapSticker b = addText("Yo");
        assertEquals(Arrays.asList(a, b), view.items);
        // A second sticker gets a different centre from the first.
        assertFalse(a.getCenterX() == b.getCenterX() && a.getCenterY() == b.getCenterY());
    }

    @Test
    public void twoFingersMoveScaleAndTurnAsTheModeAllows() throws Exception {
        BitmapSticker s = addText("Hi");
        float x = s.getCenterX(), y = s.getCenterY(), w = s.getWidth(), h = s.getHeight();
        double turn = Math.atan2(4, 3);
        touch(ACTION_DOWN, x, y);
        touch(ACTION_MOVE, x + 30, y + 20);
        touch(ACTION_UP, x + 30, y + 20);
        // A one-finger drag leaves the centre's x unchanged.
        assertEquals(x, s.getCenterX(), 0);
        // Spread to twice the span and turn by atan(4/3): the point under finger A stays under it.
        pinch(x, y, 50, 0, x + 10, y + 20, 60, 80);
        assertEquals(x + 10, s.getCenterX(), 0.01);
        assertEquals(y + 20, s.getCenterY(), 0.01);
        assertEquals(2 * w, s.getWidth(), 0.01);
        assertEquals(2 * h, s.getHeight(), 0.01);
        assertEquals(turn, s.getAngle(), 1e-4);
        // Along the turned long side (3/5, 4/5): 0.8 w from the centre is on it, 1.1 w is past its end.
        assertTrue(s.contains(x + 10 + 0.48f * w, y + 20 + 0.64f * w));
        assertFalse(s.contains(x + 10 + 0.66f * w, y + 20 + 0.88f * w));

        KeyEvent center = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        // DPAD_CENTER changes the gesture mode and reports the key as handled.
        assertTrue(master.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, center));
        x = s.getCenterX();
        y = s.getCenterY();
        pinch(x, y, 50, 0, x, y, 100, 60);
        // In this mode the angle stays put while width and height scale apart: x span 50 to 100
        // doubles the width, and the height goes from 2h to 3h.
        assertEquals(4 * w, s.getWidth(), 0.01);
        assertEquals(3 * h, s.getHeight(), 0.01);
        assertEquals(turn, s.getAngle(), 1e-4);

        master.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, center);
        x = s.getCenterX();
        y = s.getCenterY();
        // B swings a quarter turn while the span goes from 50 to 100, so width and height both
        // double but the sticker does not turn.
        pinch(x, y, 50, 0, x, y, 0, 100);
        assertEquals(8 * w, s.getWidth(), 0.01);
        assertEquals(6 * h, s.getHeight(), 0.01);
        assertEquals(turn, s.getAngle(), 1e-4);
    }

    /**
     * Two taps on the centre must open a confirmation dialog.
     */
    private AlertDialog doubleTap(BitmapSticker s) {
        for (int i = 0; i < 2; i++) {
            touch(ACTION_DOWN, s.getCenterX(), s.getCenterY());
            touch(ACTION_UP, s.getCenterX(), s.getCenterY());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void doubleTapAsksBeforeRemovingTheSticker() throws Exception {
        BitmapSticker a = addText("Hi"), b = addText("Yo");
        // Negative keeps both stickers; positive removes only the tapped one. Idling runs the work
        // the buttons post.
        doubleTap(b).getButton(BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(a, b), view.items);
        doubleTap(b).getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(a), view.items);
    }
}
