/*
 * Builds a preview-and-share screen. onCreate reads a file path from the launching intent, keeps
 * it in the image field and shows the decoded bitmap. The share button's click handler later turns
 * that same File into a content URI, so onClick relies on onCreate having set image first.
 */
package com.dravera.insta.shape.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the image that MasterActivity saved, whose path arrives in the "mImageUri" extra, and
 * shares it as a JPEG through the FileProvider.
 */
public class ShareActivity extends Activity implements View.OnClickListener {
    private File image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        image = new File(getIntent().getStringExtra("mImageUri"));
        ((ImageView) findViewById(R.id.shareImage)).setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
        findViewById(R.id.btn_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        // The authority is the package name plus ".provider", so it must match the authority
        // declared for this app's FileProvider.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", image));
        // Without this read grant the receiving app could not open the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.share)));
    }
}
