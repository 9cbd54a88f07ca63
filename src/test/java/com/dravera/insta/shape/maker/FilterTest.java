/*
 * Opens the editor on a generated photo, shows the 23-item filter list and taps four positions.
 * After each tap it reads the private gpuImage.mFilter by reflection to check the filter's class.
 * It also checks that the photo is redrawn into a new bitmap that keeps red on the left and blue
 * on the right.
 */
package com.dravera.insta.shape.maker;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dravera.insta.shape.maker.filter.Filter1977;
import com.dravera.insta.shape.maker.filter.FilterXproII;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

import static com.dravera.insta.shape.maker.TestPhotos.isBlue;
import static com.dravera.insta.shape.maker.TestPhotos.isRed;
import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.getField;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    @Test
    public void tappedFilterIsSetAndShownReplacingTheLast() throws Exception {
        MasterActivity a = AppStart.launch(TestPhotos.photo("filter", 200, 100, 0)).get();
        ImageView main = a.findViewById(R.id.mainImage);
        RecyclerView list = a.findViewById(R.id.effectGallery);
        a.findViewById(R.id.btn_filter).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(23, list.getAdapter().getItemCount());
        // at and want pair by index: each tapped position with the filter class it must set.
        int[] at = {0, 16, 21, 22};
        Class<?>[] want = {Filter1977.class, FilterXproII.class, GPUImageToneCurveFilter.class,
                GPUImageLookupFilter.class};
        Bitmap last = EditorTest.bmp(main.getDrawable());
        for (int i = 0; i < at.length; i++) {
            EditorTest.tap(list, at[i]);
            Object filter = getField(getField(a, "gpuImage"), "mFilter");
            assertEquals(want[i], filter.getClass());
            Bitmap shown = EditorTest.bmp(main.getDrawable());
            // Each tap must produce a new Bitmap, not redraw the one shown before.
            assertNotSame(last, shown);
            assertTrue(isRed(shown.getPixel(5, 50)) && isBlue(shown.getPixel(shown.getWidth() - 5, 50)));
            last = shown;
        }
        // The lookup filter got its lookup bitmap.
        assertNotNull(((GPUImageLookupFilter) getField(getField(a, "gpuImage"), "mFilter")).getBitmap());
    }
}
