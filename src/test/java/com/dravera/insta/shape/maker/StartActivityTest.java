/*
 * StartActivity asks for a photo with ACTION_PICK as soon as it is set up. On OK it opens
 * MasterActivity with the path of a copy in imageUri and finishes. On cancel it finishes and
 * starts nothing.
 */
package com.dravera.insta.shape.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void pickedPhotoOpensTheEditorOnACopy() throws Exception {
        File photo = TestPhotos.photo("picked", 40, 20, 0);
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        ShadowActivity launcher = shadowOf(start);
        // The picker is started for a result during setup, before any user action.
        Intent pick = launcher.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        launcher.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent editor = launcher.getNextStartedActivity();
        assertEquals(MasterActivity.class.getName(), editor.getComponent().getClassName());
        // imageUri holds a file path, and the copy keeps the 40 pixel width and the colour halves.
        Bitmap copy = BitmapFactory.decodeFile(editor.getStringExtra("imageUri"));
        assertEquals(40, copy.getWidth());
        assertTrue(TestPhotos.isRed(copy.getPixel(5, 10)));
        assertTrue(TestPhotos.isBlue(copy.getPixel(35, 10)));
        assertTrue(start.isFinishing());
    }

    @Test
    public void cancelledPickLeaves() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        ShadowActivity launcher = shadowOf(start);
        // The pick intent is taken again here only so the cancel can be delivered for it.
        launcher.receiveResult(launcher.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(launcher.getNextStartedActivity());
        assertTrue(start.isFinishing());
    }
}
