/*
 * Tests how the editor gets a new photo from the gallery or the camera, saves the canvas as JPEG
 * files and shares them. Each test starts from an editor opened in openEditor. choose presses the
 * add-image dialog's buttons and returns the intent started for a result. Results are then
 * delivered back through the shadow.
 */
package com.dravera.insta.shape.maker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoSourcesTest {
    private MasterActivity master;
    private ShadowActivity shadow;

    @Before
    public void openEditor() throws Exception {
        // FileProvider caches its roots across tests, whose files folders differ.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        master = AppStart.launch(TestPhotos.photo("first", 200, 100, 0)).get();
        shadow = shadowOf(master);
        // Consumes the next started intent, if any, left from launch, so later checks see only
        // what each test starts.
        shadow.getNextStartedActivity();
    }

    /** btn_addImage, then the dialog's button; returns the Intent sent for result with its code. */
    private ShadowActivity.IntentForResult choose(int button) {
        master.findViewById(R.id.btn_addImage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        // Either dialog button must close the dialog.
        assertTrue(!dialog.isShowing());
        return shadow.getNextStartedActivityForResult();
    }

    private Bitmap shownPhoto() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((BitmapDrawable) ((ImageView) master.findViewById(R.id.mainImage)).getDrawable()).getBitmap();
    }

    @Test
    public void galleryPickReplacesThePhoto() throws Exception {
        ShadowActivity.IntentForResult pick = choose(R.id.galleryBtn);
        // The gallery uses request code 1 and ACTION_PICK. Returning a 100 by 200 file makes the
        // shown photo portrait.
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File tall = TestPhotos.photo("tall", 100, 200, 0);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(tall)));
        assertTrue(shownPhoto().getHeight() > shownPhoto().getWidth());
    }

    @Test
    public void cameraWritesThroughTheFileProvider() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Registers an activity for ACTION_IMAGE_CAPTURE so the package manager reports a camera.
        shadowOf(master.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        ShadowActivity.IntentForResult capture = choose(R.id.cameraBtn);
        assertEquals(2, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The output Uri is a content Uri whose authority is the package name plus ".provider".
        assertEquals(master.getPackageName() + ".provider", output.getAuthority());
        OutputStream out = master.getContentResolver().openOutputStream(output);
        out.write(Files.readAllBytes(TestPhotos.photo("shot", 100, 200, 0).toPath()));
        out.close();
        // The test acts as the camera: it writes a portrait JPEG through the handed-out Uri and
        // returns OK with no data. The editor must therefore load the photo from that Uri.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(shownPhoto().getHeight() > shownPhoto().getWidth());
    }

    @Test
    public void eachSaveWritesANewJpegOfTheCanvasAndOpensSharing() throws Exception {
        // Saved images are square, with the side equal to the mLayout width.
        int side = master.findViewById(R.id.mLayout).getWidth();
        File[] saved = new File[2];
        for (int i = 0; i < 2; i++) {
            master.findViewById(R.id.btn_save).performClick();
            Intent share = shadow.getNextStartedActivity();
            assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
            saved[i] = new File(share.getStringExtra("mImageUri"));
            // Names count up per save, insta_shape_1.jpg then insta_shape_2.jpg, and the share
            // intent gets the path in mImageUri.
            assertEquals("insta_shape_" + (i + 1) + ".jpg", saved[i].getName());
            Bitmap image = BitmapFactory.decodeFile(saved[i].getPath());
            assertEquals(side, image.getWidth());
            assertEquals(side, image.getHeight());
        }
        // The first file survives the second save.
        assertTrue(saved[0].exists());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(master.getString(R.string.app_name)));
    }

    @Test
    public void failedWriteOrCopyIsReportedAndSharesNothing() throws Exception {
        // A directory under the first file name makes the write fail, so nothing is shared and a
        // "Not saved" toast shows.
        assertTrue(new File(master.getFilesDir(), "insta_shape_1.jpg").mkdir());
        master.findViewById(R.id.btn_save).performClick();
        assertNull(shadow.getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Not saved"));

        File temp = new File(master.getFilesDir(), "img_temp.jpg");
        // img_temp.jpg must already exist after launch for delete to succeed. Replacing it with a
        // directory makes the copy fail, and no insta_shape_2.jpg is left.
        assertTrue(temp.delete() && temp.mkdir());
        master.findViewById(R.id.btn_save).performClick();
        assertNull(shadow.getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Not saved"));
        assertTrue(!new File(master.getFilesDir(), "insta_shape_2.jpg").exists());
    }

    @Test
    public void shareSendsTheSavedJpeg() throws Exception {
        master.findViewById(R.id.btn_save).performClick();
        Intent open = shadow.getNextStartedActivity();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        File saved = new File(open.getStringExtra("mImageUri"));
        assertTrue(((ImageView) share.findViewById(R.id.shareImage)).getDrawable() instanceof BitmapDrawable);

        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        InputStream in = share.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
        // A single read is expected to return the whole file, which is then compared byte for byte
        // with the saved JPEG.
        byte[] sent = new byte[(int) saved.length()];
        assertEquals(sent.length, in.read(sent));
        in.close();
        assertArrayEquals(Files.readAllBytes(saved.toPath()), sent);
    }
}
