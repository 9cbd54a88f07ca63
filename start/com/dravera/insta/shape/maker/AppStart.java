package com.dravera.insta.shape.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric on the photo named by -Dphoto and saves a picture of the
 * editor's screen as target/start-screen.png. The tests start the editor through launch().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Runs the launcher, answers its gallery pick with the photo (the gallery app's part) and starts
     * MasterActivity from the Intent that the launcher sent. Background tasks run as they are
     * posted, so the photo has loaded when this returns.
     */
    public static ActivityController<MasterActivity> launch(File photo) {
        // Runs each task on the calling thread, finishing it before execute returns.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                task.run();
            }
        });
        ShadowActivity launcher = shadowOf(Robolectric.setupActivity(StartActivity.class));
        // Null, and so a NullPointerException, if the launcher started nothing for a result.
        Intent pick = launcher.getNextStartedActivityForResult().intent;
        launcher.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Read after receiveResult, since the launcher sends this Intent in answer to the pick.
        return Robolectric.buildActivity(MasterActivity.class, launcher.getNextStartedActivity()).setup();
    }

    @Test
    public void start() throws Exception {
        // Without -Dphoto the property is null and new File throws NullPointerException.
        View screen = launch(new File(System.getProperty("photo"))).get().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        File out = new File("target", "start-screen.png").getAbsoluteFile();
        FileOutputStream stream = new FileOutputStream(out);
        // PNG is lossless, so the quality of 100 is ignored.
        picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("Screen picture: " + out);
    }
}
