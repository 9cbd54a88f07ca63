/*
 * Runs a pick, copy and forward sequence. onCreate launches the gallery picker at once with
 * request code 1. On success, onActivityResult streams the chosen content into "picked.jpg" in
 * app-private storage, then starts MasterActivity with that path in the "imageUri" extra. Each
 * pick overwrites the same file.
 */
package com.dravera.insta.shape.maker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher: asks the gallery for a photo, copies it into app storage and opens MasterActivity
 * on that file's path. Cancelling the pick leaves the app.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent gallery = new Intent(Intent.ACTION_PICK);
        gallery.setType("image/*");
        startActivityForResult(gallery, 1);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent intent) {
        super.onActivityResult(reqCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            File photo = new File(getFilesDir(), "picked.jpg");
            try {
                // Try-with-resources closes both streams before MasterActivity starts, so the file
                // is fully written when it is read.
                try (InputStream in = getContentResolver().openInputStream(intent.getData());
                     OutputStream out = new FileOutputStream(photo)) {
                    MasterActivity.copyStream(in, out);
                }
                startActivity(new Intent(this, MasterActivity.class).putExtra("imageUri", photo.getPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // finish runs after success, cancel or a failed copy alike, so this screen never stays
        // behind.
        finish();
    }
}
