/*
 * Builds a square picture from one photo: the photo sits inside a chosen shape mask over a
 * background, and it can be filtered, mirrored, moved with touch, topped with text stickers and
 * saved as a JPEG. A photo comes from the "imageUri" extra, or from the camera or gallery through
 * tempFile, and ThumbnailTask decodes it off the UI thread into sourceBitmap plus a blurred copy
 * for the background. One horizontal RecyclerView is reused for shapes, filters, patterns, colours
 * and gradients, and filterMode records which array a clicked position indexes, so a button must
 * set the adapter and filterMode together. Saving renders canvasLayout to tempFile, copies it to a
 * numbered file and opens ShareActivity, and tempFile is deleted in onDestroy.
 */
package com.dravera.insta.shape.maker;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dravera.insta.shape.maker.filter.Filter1977;
import com.dravera.insta.shape.maker.filter.FilterAmaro;
import com.dravera.insta.shape.maker.filter.FilterBrannan;
import com.dravera.insta.shape.maker.filter.FilterEarlybird;
import com.dravera.insta.shape.maker.filter.FilterHefe;
import com.dravera.insta.shape.maker.filter.FilterHudson;
import com.dravera.insta.shape.maker.filter.FilterInkwell;
import com.dravera.insta.shape.maker.filter.FilterLomo;
import com.dravera.insta.shape.maker.filter.FilterLordKelvin;
import com.dravera.insta.shape.maker.filter.FilterNashville;
import com.dravera.insta.shape.maker.filter.FilterRise;
import com.dravera.insta.shape.maker.filter.FilterSierra;
import com.dravera.insta.shape.maker.filter.FilterSutro;
import com.dravera.insta.shape.maker.filter.FilterToaster;
import com.dravera.insta.shape.maker.filter.FilterValencia;
import com.dravera.insta.shape.maker.filter.FilterWalden;
import com.dravera.insta.shape.maker.filter.FilterXproII;
import com.dravera.insta.shape.maker.multitouch.core.BitmapSticker;
import com.dravera.insta.shape.maker.multitouch.core.Item;
import com.dravera.insta.shape.maker.multitouch.photosortr.PhotoSortrView;
import com.dravera.insta.shape.maker.text.ColorSwatchAdapter;
import com.dravera.insta.shape.maker.text.TextActivity;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Toolbar buttons and the camera and gallery buttons of the chooser dialog all use this activity
 * as their click listener, so onClick tells them apart by view id.
 */
public class MasterActivity extends Activity implements View.OnClickListener {
    /**
     * The filter list shows these thumbnails, and in filter mode a click position indexes
     * FilterProvider.filters. Both hold 23 entries in matching order, so adding or reordering one
     * means changing the other too.
     */
    private static final int[] filterThumbs = new int[]{
            R.mipmap.filter1, R.mipmap.filter2, R.mipmap.filter3, R.mipmap.filter4,
            R.mipmap.filter5, R.mipmap.filter6, R.mipmap.filter7, R.mipmap.filter8,
            R.mipmap.filter9, R.mipmap.filter10, R.mipmap.filter11,
            R.mipmap.filter12, R.mipmap.filter13, R.mipmap.filter14, R.mipmap.filter15,
            R.mipmap.filter16, R.mipmap.filter17, R.mipmap.filter18, R.mipmap.filter19,
            R.mipmap.filter20, R.mipmap.filter21, R.mipmap.filter22, R.mipmap.filter23
    };

    /**
     * Each string must be a colour Color.parseColor accepts, since it is parsed only when the
     * swatch is clicked in mode 7. The same array feeds ColorSwatchAdapter, so swatch position and
     * array index match.
     */
    private static final String colorHexes[] = {"#ffffff", "#bbbbbb", "#4e4e4e", "#212121", "#000000", "#ffd7cd", "#f9ab9d", "#ec5c60", "#cb3243", "#cd181f", "#ff0000", "#fff2ca", "#fde472", "#f3af59", "#fc7f3d", "#ed3f0f", "#fff1f1", "#ffe1e4", "#ffa4b9", "#ff679f", "#fb2c78", "#e7d5e7", "#d3a6d8", "#ba66af", "#a53b8e", "#65218c", "#99d2f9", "#81adea", "#2961a9", "#0e2e89", "#a5e7f6", "#7ce3ff", "#00b0d0", "#058bc0", "#08447e", "#deeee9", "#b3d0c5", "#4daf9d", "#21887c", "#0f664e", "#d3e5a6", "#aace87", "#a3af38", "#6d822b", "#366131", "#e4d9c0", "#d6c392", "#a3815a", "#72462f", "#3e3129"};
    /**
     * Pattern backgrounds indexed by click position in mode 6; the adapter built from this same
     * array keeps positions in range.
     */
    private static final int[] patternBgs = new int[]{
            R.drawable.pattern_bg1, R.drawable.pattern_bg2, R.drawable.pattern_bg3, R.drawable.pattern_bg4,
            R.drawable.pattern_bg5, R.drawable.pattern_bg6, R.drawable.pattern_bg7, R.drawable.pattern_bg8,
            R.drawable.pattern_bg9, R.drawable.pattern_bg10, R.drawable.pattern_bg11, R.drawable.pattern_bg12,
            R.drawable.pattern_bg13, R.drawable.pattern_bg14, R.drawable.pattern_bg15, R.drawable.pattern_bg16,
            R.drawable.pattern_bg17, R.drawable.pattern_bg18, R.drawable.pattern_bg19, R.drawable.pattern_bg20,
            R.drawable.pattern_bg21, R.drawable.pattern_bg22, R.drawable.pattern_bg23, R.drawable.pattern_bg24
    };
    /**
     * Mask shown after a shape thumbnail is clicked in mode 4. Positions come from thumbShapes, so
     * both arrays must keep the same length (27) and order. Entry 0 is applied each time a new
     * photo finishes loading.
     */
    private static final int[] shapeMasks = new int[]{R.drawable.shape_1, R.drawable.shape_2, R.drawable.shape_3, R.drawable.shape_4,
            R.drawable.shape_5, R.drawable.shape_6, R.drawable.shape_7, R.drawable.shape_8, R.drawable.shape_9, R.drawable.shape_10,
            R.drawable.shape_11, R.drawable.shape_12, R.drawable.shape_13, R.drawable.shape_14, R.drawable.shape_15, R.drawable.shape_16
            , R.drawable.shape_17, R.drawable.shape_18, R.drawable.shape_19, R.drawable.shape_20, R.drawable.shape_21, R.drawable.shape_22
            , R.drawable.shape_23, R.drawable.shape_24, R.drawable.shape_25, R.drawable.shape_26, R.drawable.shape_27};
    /**
     * Thumbnails listed in shape mode; entry i previews shapeMasks[i].
     */
    private static final int[] thumbShapes = new int[]{R.drawable.thumb_shape1, R.drawable.thumb_shape2, R.drawable.thumb_shape3, R.drawable.thumb_shape4,
            R.drawable.thumb_shape5, R.drawable.thumb_shape6, R.drawable.thumb_shape7, R.drawable.thumb_shape8, R.drawable.thumb_shape9, R.drawable.thumb_shape10,
            R.drawable.thumb_shape11, R.drawable.thumb_shape12, R.drawable.thumb_shape13, R.drawable.thumb_shape14, R.drawable.thumb_shape15, R.drawable.thumb_shape16
            , R.drawable.thumb_shape17, R.drawable.thumb_shape18, R.drawable.thumb_shape19, R.drawable.thumb_shape20, R.drawable.thumb_shape21, R.drawable.thumb_shape22
            , R.drawable.thumb_shape23, R.drawable.thumb_shape24, R.drawable.thumb_shape25, R.drawable.thumb_shape26, R.drawable.thumb_shape27};
    /**
     * Gradient backgrounds listed and applied by position in mode 8.
     */
    private static final int[] gradientBgs = new int[]{R.drawable.gradient_1, R.drawable.gradient_2, R.drawable.gradient_3
            , R.drawable.gradient_4, R.drawable.gradient_5, R.drawable.gradient_6, R.drawable.gradient_7
            , R.drawable.gradient_8, R.drawable.gradient_9, R.drawable.gradient_10, R.drawable.gradient_11, R.drawable.gradient_12};
    /**
     * Ad object whose onResume and onPause are forwarded from the activity's own lifecycle
     * methods.
     */
    private StartAppAd startAppAd;
    /**
     * Sticker layer for text images. It is switched to active only when text is requested and back
     * to inactive by most other buttons.
     */
    private PhotoSortrView photoSorter;
    /**
     * Grows with every text result; addSticker hands the whole list to photoSorter each time.
     */
    private ArrayList<Item> stickers;

    /**
     * Decoded, scaled and orientation-corrected photo. Filters and mirroring read from this field
     * and not from what mainImage shows, so effects do not pile on each other. Null until the
     * first ThumbnailTask finishes.
     */
    private Bitmap sourceBitmap;
    /**
     * Blurred square thumbnail of the photo, set by ThumbnailTask and reapplied by the blur
     * background button.
     */
    private Bitmap blurredBitmap;
    private ImageView mainImage;
    private ImageView bgImage;
    private RelativeLayout canvasLayout;
    /**
     * Receives the shape mask resource chosen in mode 4 and the first mask on each load.
     */
    private MFLayout maskLayout;
    private RecyclerView effectList;
    private LinearLayout bgOptions;
    private File tempFile;
    private GPUImage gpuImage;
    /**
     * Decides how a list click is read: 4 shape, 5 filter, 6 pattern, 7 colour, 8 gradient. It
     * starts at 0, which matches no case, so clicks on the first filter list do nothing until a
     * button sets a mode.
     */
    private int filterMode;
    private FilterProvider filterProvider;
    /**
     * Filled by readScreenSize; screenWidth is used as both sides of the canvas and as the bound
     * for decoding.
     */
    private int screenWidth, screenHeight;
    /**
     * Read by saveImage to decide whether ShareActivity opens after a successful save.
     */
    private boolean shareAfterSave;
    /**
     * Rebuilt on each showSourceDialog call; the camera and gallery branches cancel the latest
     * one.
     */
    private Dialog chooserDialog;
    /**
     * savedMatrix is the image transform when a gesture starts and imageMatrix the live one; moves
     * rebuild imageMatrix from savedMatrix each time.
     */
    private Matrix savedMatrix = new Matrix(), imageMatrix = new Matrix();
    /**
     * Handed to decodeFile, so the extra must hold a file path, not a content URI.
     */
    private String imagePath;
    /**
     * Toggles between showing the flipped source and the source in its original orientation.
     */
    private boolean mirrorNext = true;
    /**
     * Reloaded on every show or hide call rather than once.
     */
    private Animation slideUpAnim, slideDownAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master);
        // Runs before the canvas size is set and before ThumbnailTask starts, since both read
        // screenWidth.
        readScreenSize();
        // tempFile must exist before any camera or gallery result is written, and before onDestroy
        // reads it.
        prepareTempFile();
        startAppAd=new StartAppAd(this);
        canvasLayout = findViewById(R.id.mLayout);
        maskLayout = findViewById(R.id.mainLayout);
        bgOptions = findViewById(R.id.bgOptionLayout);
        effectList = findViewById(R.id.effectGallery);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectList.setLayoutManager(layoutManager);
        // Initial list is the filter thumbnails, but filterMode is still 0 here.
        effectList.setAdapter(new ThumbAdapter(this, filterThumbs));
        bgImage = findViewById(R.id.bgImage);
        mainImage = findViewById(R.id.mainImage);
        mainImage.setOnTouchListener(new ImageTouchListener());
        findViewById(R.id.btn_addImage).setOnClickListener(this);
        findViewById(R.id.btn_text).setOnClickListener(this);
        findViewById(R.id.btn_bg_blur).setOnClickListener(this);
        findViewById(R.id.btn_bg_color).setOnClickListener(this);
        findViewById(R.id.btn_gradient).setOnClickListener(this);
        findViewById(R.id.btn_bg_pattern).setOnClickListener(this);
        findViewById(R.id.btn_filter).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_frame).setOnClickListener(this);
        findViewById(R.id.mirrorBtn).setOnClickListener(this);
        findViewById(R.id.btn_bg).setOnClickListener(this);
        // One listener serves all modes; the same position means a different array depending on
        // filterMode, which the button that set the adapter has also set.
        effectList.addOnItemTouchListener(new RecyclerClickListener(this, new RecyclerClickListener.ClickCallback() {
            @Override
            public void onItemClick(View v, int position) {
                switch (filterMode) {
                    case 4:
                        maskLayout.setMask(shapeMasks[position]);
                        break;
                    case 5:
                        // A new filter object is built on each click and renders sourceBitmap
                        // off-screen. Starting from the source means a second filter replaces the
                        // first instead of stacking on it, and a mirror shown before is lost.
                        gpuImage.setFilter(filterProvider.createFilter(filterProvider.filters.get(position)));
                        Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(sourceBitmap);
                        mainImage.setImageBitmap(bitmap);
                        // Releases the image GPUImage held for this render before the next click
                        // sets another filter.
                        gpuImage.deleteImage();
                        break;
                    case 6:
                        bgImage.setBackgroundResource(patternBgs[position]);
                        break;
                    case 7:
                        // Opaque colour fills the background; the blurred or pattern background
                        // set before is replaced.
                        bgImage.setBackgroundColor(Color.parseColor(colorHexes[position]));
                        break;
                    case 8:
                        bgImage.setBackgroundResource(gradientBgs[position]);
                        break;
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        }));
        // Created after the click listener is registered, but still during onCreate, so it exists
        // before any list click can run.
        gpuImage = new GPUImage(this);
        filterProvider = new FilterProvider();
        stickers = new ArrayList<>();
        photoSorter = findViewById(R.id.photoSorter);
        // Shown at once but inactive; text clicks later turn it active.
        photoSorter.setVisibility(View.VISIBLE);
        photoSorter.setPhotoSorterActive(false);
        imagePath = getIntent().getStringExtra("imageUri");
        // The AsyncTask parameter array is empty and unused; the path travels through the
        // constructor.
        new ThumbnailTask(imagePath).execute(new String[0]);

        // The canvas is a square of screen width centred in its parent. saveImage captures this
        // layout, so saved pictures are screenWidth pixels on each side, 1080 by 1080 on a
        // 1080-pixel-wide screen.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        canvasLayout.setLayoutParams(lp);
    }

    /**
     * Fills screenWidth and screenHeight in pixels from the default display's metrics.
     */
    private void readScreenSize() {
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        try {
            screenWidth = display.widthPixels;
            screenHeight = display.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the temp JPEG under the app-named folder on external storage when it is mounted, else
     * in internal storage. The temp folder is created before the mount check. A missing file is
     * created empty, and a failed create is only logged.
     */
    private void prepareTempFile() {
        final String root = Environment.getExternalStorageDirectory().toString();
        new File(root + "/" + getString(R.string.app_name) + "/temp").mkdirs();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempFile = new File(root + "/" + getString(R.string.app_name) + "/temp/", "img_temp.jpg");
        } else {
            tempFile = new File(getFilesDir(), "img_temp.jpg");
        }
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Two passes: the first only reads bounds, then the halving loop picks a power-of-two sample
     * size that brings both sides to 900 or less. For 4000x3000 it halves to 2000x1500, 1000x750,
     * then 500x375, giving inSampleSize 8. The sampled bitmap goes to BitmapScaler with
     * screenWidth as both bounds, then orientation correction.
     */
    private Bitmap decodeSampled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        while (width > 900 || height > 900) {
            width /= 2;
            height /= 2;
            inSampleSize *= 2;
        }
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = inSampleSize;
        Bitmap bmp = BitmapScaler.scale(BitmapFactory.decodeFile(path, options2)
                , screenWidth, screenWidth, BitmapScaler.ScaleMode.FIT);
        // Rotation comes after scaling, so it works on the smaller bitmap and swaps sides for 90
        // and 270 degrees after fitting.
        return correctOrientation(bmp, path);
    }

    /**
     * Reads the EXIF orientation tag from the file itself, since a decoded Bitmap carries no EXIF.
     * A failure to open EXIF is only logged.
     */
    private Bitmap correctOrientation(Bitmap bmp, String path) {
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation = ExifInterface.ORIENTATION_UNDEFINED;
        if (ei != null) {
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        }
        // Mirrored codes, and files with no EXIF or unreadable EXIF (orientation undefined), are
        // returned unchanged.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                bmp = rotateBitmap(bmp, 90f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                bmp = rotateBitmap(bmp, 270f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                bmp = rotateBitmap(bmp, 180f);
                break;
        }
        return bmp;
    }

    /**
     * Returns a new bitmap rotated by the angle; the filter flag smooths the resampling. For 90 or
     * 270 degrees width and height swap, so 600x400 becomes 400x600.
     */
    private static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    // Flips horizontally for mode 3; any other mode yields null.
    private Bitmap mirrorBitmap(Bitmap source, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case 3:
                // A negative x scale flips left and right, and createBitmap places the flipped
                // pixels in a new bitmap of the same size.
                matrix.preScale(-1, 1);
                return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        return null;
    }

    /**
     * Sequence: render the canvas, write JPEG to tempFile, bump the save counter, copy to the
     * numbered file, scan it into the media store, then open the share screen. The drawing cache
     * is switched on first so getDrawingCache returns a fresh rendering of the canvas and its
     * children.
     */
    private void saveImage() {
        canvasLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = canvasLayout.getDrawingCache(true);
        boolean saved = false;
        try (FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
            // Quality 90; the compress result alone decides whether the copy step runs.
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The counter is raised before the copy, whether compress succeeded or not. The first save
        // turns 0 into 1 and names the file insta_shape_1.jpg, the next insta_shape_2.jpg, so
        // earlier saves are not overwritten.
        int count = pref.getInt("count", 0);
        SharedPreferences.Editor edit = pref.edit();
        count++;
        edit.putInt("count", count);
        edit.apply();
        final String root = Environment.getExternalStorageDirectory().toString();
        // Created before the mount check, like the temp folder.
        new File(root + "/" + getString(R.string.app_name) + "/DCIM").mkdirs();

        File file;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = new File(root + "/" + getString(R.string.app_name) + "/DCIM/insta_shape_" + count + ".jpg");
        } else {
            // Without mounted external storage, saves go to internal storage under the same names.
            file = new File(getFilesDir(), "insta_shape_" + count + ".jpg");
        }
        try {
            if (saved) {
                copyFile(tempFile, file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }
        // Switched off only after tempFile has been written and copied, since the cached bitmap is
        // used until then.
        canvasLayout.setDrawingCacheEnabled(false);
        // A failed write or copy is reported and opens no share screen.
        if (!saved) {
            Toast.makeText(this, "Not saved : " + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "Save to : " + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
        try {
            // From KitKat on, only the new file is scanned, with an empty callback; older versions
            // broadcast a media-mounted intent for the whole external storage. Any exception here
            // is logged and does not stop sharing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The save button sets this flag right before calling saveImage, so a successful save from
        // that button always opens ShareActivity with the absolute path under "mImageUri".
        if (shareAfterSave) {
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("mImageUri", file.getAbsolutePath());
            startActivity(intent);
        }
    }

    /**
     * Both streams close through try-with-resources. An IOException reaches saveImage, which then
     * treats the save as failed.
     */
    private void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            copyStream(in, out);
        }
    }

    /**
     * Both dialog buttons use the activity as listener, so their clicks arrive in onClick under
     * cameraBtn and galleryBtn.
     */
    private void showSourceDialog() {
        chooserDialog = new Dialog(MasterActivity.this, R.style.camera_gallery_dialog);
        chooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        chooserDialog.setContentView(R.layout.camera_gallery_dialog);
        chooserDialog.findViewById(R.id.cameraBtn).setOnClickListener(this);
        chooserDialog.findViewById(R.id.galleryBtn).setOnClickListener(this);
        chooserDialog.show();
    }

    /**
     * The camera writes straight into tempFile, and result code 2 reloads from there without
     * reading the returned intent. From Android N on the output URI is always a FileProvider URI
     * with authority packageName + ".provider". Below N, a file URI is used while external storage
     * is mounted. If no app can take the intent, nothing starts.
     */
    private void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri fileUri;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                fileUri = Uri.fromFile(tempFile);
            } else {
                fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", tempFile);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            } else {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", tempFile));
            }
            // Lets the camera app use the content URI granted through FileProvider.
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (takePictureIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, 2);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Request codes used below: 1 gallery, 2 camera, 7 text; onActivityResult switches on the
        // same numbers.
        switch (view.getId()) {
            case R.id.btn_addImage:
                showSourceDialog();
                photoSorter.setPhotoSorterActive(false);
                break;
            case R.id.cameraBtn:
                launchCamera();
                // The dialog is cancelled after the camera intent is sent; the photo arrives later
                // through onActivityResult.
                chooserDialog.cancel();
                break;
            case R.id.galleryBtn:
                // Result code 1 copies the picked content into tempFile before decoding, so
                // gallery and camera share one load path.
                Intent gallery = new Intent(Intent.ACTION_PICK);
                gallery.setType("image/*");
                startActivityForResult(gallery, 1);
                chooserDialog.cancel();
                break;
            case R.id.btn_bg_blur:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Restores the blurred photo background after a pattern, colour or gradient
                    // replaced it.
                    bgImage.setBackground(new BitmapDrawable(getResources(), blurredBitmap));
                } else {
                    bgImage.setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmap));
                }
                break;
            case R.id.btn_bg_pattern:
                // Background buttons set the mode, close the option bar, and show the list at once
                // without an animation before swapping its adapter.
                filterMode = 6;
                if (bgOptions.getVisibility() != View.GONE) {
                    hideBgOptions();
                }
                effectList.setVisibility(View.VISIBLE);
                effectList.setAdapter(new ThumbAdapter(this, patternBgs));
                break;
            case R.id.btn_bg_color:
                filterMode = 7;
                if (bgOptions.getVisibility() != View.GONE) {
                    hideBgOptions();
                }
                effectList.setVisibility(View.VISIBLE);
                effectList.setAdapter(new ColorSwatchAdapter(this, colorHexes));
                break;
            case R.id.btn_gradient:
                filterMode = 8;
                if (bgOptions.getVisibility() != View.GONE) {
                    hideBgOptions();
                }
                effectList.setVisibility(View.VISIBLE);
                effectList.setAdapter(new ThumbAdapter(this, gradientBgs));
                break;
            case R.id.btn_filter:
            // Filter and frame buttons toggle the list. Mode and adapter are still reset when the
            // toggle just hid it, so the next opening shows that button's items.
            photoSorter.setPhotoSorterActive(false);
                if (effectList.getVisibility() != View.GONE) {
                    hideEffectList();
                } else {
                    showEffectList();
                }
                if (bgOptions.getVisibility() != View.GONE) {
                    hideBgOptions();
                }
                filterMode = 5;
                effectList.setAdapter(new ThumbAdapter(this, filterThumbs));
                break;

            case R.id.btn_frame:
                if (effectList.getVisibility() != View.GONE) {
                    hideEffectList();
                } else {
                    showEffectList();
                }
                if (bgOptions.getVisibility() != View.GONE) {
                    hideBgOptions();
                }
                filterMode = 4;
                effectList.setAdapter(new ThumbAdapter(this, thumbShapes));
                photoSorter.setPhotoSorterActive(false);
                break;
            case R.id.btn_save:
                // The flag is set before saveImage because saveImage reads it to decide on
                // sharing; the ad is shown after the save returns.
                shareAfterSave = true;
                saveImage();
                StartAppAd.showAd(this);
                break;
            case R.id.btn_text:
                Intent intent = new Intent(this, TextActivity.class);
                // TextActivity's result comes back as request 7 and is added as a sticker. The
                // sticker layer is made active here so the new text can be moved.
                startActivityForResult(intent, 7);
                photoSorter.setVisibility(View.VISIBLE);
                photoSorter.setPhotoSorterActive(true);
                if (bgOptions.getVisibility() != View.GONE) {
                    hideBgOptions();
                }
                effectList.setVisibility(View.GONE);
                break;
            case R.id.mirrorBtn:
                // Deactivates the sticker layer and closes any open panel after flipping.
                photoSorter.setPhotoSorterActive(false);
                // When mirrorNext is true, the flipped source is shown. Otherwise the source is
                // flipped twice, which shows the original orientation again. In both cases the
                // image is rebuilt from sourceBitmap, so any filter shown before is dropped.
                if (mirrorNext) {
                    mirrorNext = false;
                    if (sourceBitmap != null) {
                        Bitmap mirroredBitmap = mirrorBitmap(sourceBitmap, 3);
                        mainImage.setImageBitmap(mirroredBitmap);
                    }
                } else {
                    if (sourceBitmap != null) {
                        Bitmap mirroredBitmap = mirrorBitmap(sourceBitmap, 3);
                        mainImage.setImageBitmap(mirrorBitmap(mirroredBitmap, 3));
                        mirrorNext = true;
                    }
                }
                if (effectList.getVisibility() != View.GONE) {
                    hideEffectList();
                }
                if (bgOptions.getVisibility() != View.GONE) {
                    hideBgOptions();
                }

                break;
            case R.id.btn_bg:
            // Toggles the background option bar and always hides the effect list so only one panel
            // is open.
            photoSorter.setPhotoSorterActive(false);
                if (bgOptions.getVisibility() != View.GONE) {
                    hideBgOptions();
                } else {
                    showBgOptions();
                }
                effectList.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Hides at once and attaches the slide-down animation to the view that is now gone.
     */
    private void hideBgOptions() {
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        bgOptions.setVisibility(View.GONE);
        bgOptions.setAnimation(slideDownAnim);

    }

    /**
     * Shows the bar and attaches the slide-up animation.
     */
    private void showBgOptions() {
        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        bgOptions.setVisibility(View.VISIBLE);
        bgOptions.setAnimation(slideUpAnim);
    }

    /**
     * Same pattern as hideBgOptions, applied to the effect list.
     */
    private void hideEffectList() {
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        effectList.setVisibility(View.GONE);
        effectList.setAnimation(slideDownAnim);
    }

    /**
     * Same pattern as showBgOptions, applied to the effect list.
     */
    private void showEffectList() {
        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        effectList.setVisibility(View.VISIBLE);
        effectList.setAnimation(slideUpAnim);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes read each time.
     * Neither stream is closed here; callers own and close them.
     */
    static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent intent) {
        super.onActivityResult(reqCode, resultCode, intent);
        // Cancelled or failed results are ignored, and the current picture stays.
        if (resultCode == RESULT_OK) {
            switch (reqCode) {
                case 1:
                    try {
                        // Opening tempFile for writing truncates it before copying. If the
                        // resolver returns a null stream, nothing is copied and the task still
                        // runs on the emptied file. Any exception is logged and the photo is not
                        // reloaded.
                        try (InputStream inputStream = getContentResolver().openInputStream(intent.getData());
                             FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                            if (inputStream != null) {
                                copyStream(inputStream, fileOutputStream);
                            }
                        }
                        new ThumbnailTask(tempFile.getPath()).execute(new String[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // The camera already wrote into tempFile through EXTRA_OUTPUT, so only a
                    // reload is needed.
                    new ThumbnailTask(tempFile.getPath()).execute(new String[0]);
                    break;
                case 7:
                    Bitmap bitmapTemp = null;
                    // Reads the private app file "myImage". An IOException leaves bitmapTemp null,
                    // and that null is still passed to addSticker.
                    try (FileInputStream is = this.openFileInput("myImage")) {
                        bitmapTemp = BitmapFactory.decodeStream(is);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    addSticker(bitmapTemp);
                    break;
            }
        }
    }

    // One finger drags the image; two fingers scale and rotate it.
    class ImageTouchListener implements View.OnTouchListener {
        /**
         * 0 means no gesture, 1 a one-finger drag, 2 a two-finger pinch and rotate.
         */
        int mode = 0;
        PointF startPoint = new PointF();
        PointF midPoint = new PointF();
        /**
         * The distance between the two fingers at the start of the pinch.
         */
        float startSpacing = 1f;
        float downX;
        float downY;
        float moveX;
        float moveY;
        ImageView target;
        private float startRotation;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Kept so the pinch branch can rotate about this view's centre.
            target = (ImageView) v;

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Each gesture starts from the current transform, so a new drag continues from
                    // where the last left off.
                    savedMatrix.set(imageMatrix);
                    startPoint.set(event.getX(), event.getY());
                    downX = event.getX();
                    downY = event.getY();
                    mode = 1;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Angle and spacing are read when the second finger lands; later moves compare
                    // against them.
                    startRotation = rotation(event);
                    startSpacing = spacing(event);
                    savedMatrix.set(imageMatrix);
                    midPoint(midPoint, event);
                    mode = 2;
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = event.getX();
                    moveY = event.getY();
                    if (mode == 1) {
                        // Resetting to the snapshot each move makes the translation the total
                        // offset from the start point, not a sum of small steps. Moving from
                        // (100,100) to (160,130) gives a shift of 60 by 30.
                        imageMatrix.set(savedMatrix);
                        imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY()
                                - startPoint.y);
                    } else if (mode == 2) {
                        float newDist = spacing(event);
                        imageMatrix.set(savedMatrix);
                        // Scaling is skipped while the fingers are 10 px or less apart; otherwise
                        // scale is the current spacing over the start spacing. Fingers that start
                        // 100 px apart and move to 150 px give 1.5, applied about the start
                        // midpoint.
                        if (newDist > 10f) {
                            float scale = newDist / startSpacing;
                            imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                        float rotation = rotation(event) - startRotation;
                        // Rotation is the change in finger angle since the second finger landed,
                        // applied about the view centre, not the finger midpoint. A line at 0
                        // degrees turning to 30 rotates the image by 30.
                        imageMatrix.postRotate(rotation, target.getMeasuredWidth() / 2, target.getMeasuredHeight() / 2);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting either finger ends the gesture. The remaining finger does not drag
                    // until a new ACTION_DOWN takes a fresh snapshot.
                    mode = 0;
                    break;
            }
            // The matrix is applied on every event, and returning true consumes the touch so later
            // moves keep arriving here.
            target.setImageMatrix(imageMatrix);
            return true;
        }

        /**
         * Straight-line distance between the first two pointers; offsets of 3 and 4 give 5.
         */
        private float spacing(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        /**
         * Writes the average of the first two pointers into the given point, avoiding a new
         * allocation on each event.
         */
        private void midPoint(PointF point, MotionEvent event) {
            point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event
                    .getY(1)) / 2);
        }

        /**
         * Angle in degrees of the line from pointer 1 to pointer 0, from atan2, so it lies between
         * -180 and 180.
         */
        private float rotation(MotionEvent event) {
            double delta_x = (event.getX(0) - event.getX(1));
            double delta_y = (event.getY(0) - event.getY(1));
            double radians = Math.atan2(delta_y, delta_x);
            return (float) Math.toDegrees(radians);
        }
    }

    // Loads the main image and a small blurred copy used as the background.
    private class ThumbnailTask extends AsyncTask {
        String path;
        Bitmap decoded;

        ThumbnailTask(String path) {
            this.path = path;
        }

        /**
         * This runs on the background thread and keeps the decoded image in the task. The UI
         * thread takes it as sourceBitmap in onThumbnailReady, which runs after it, so filters and
         * mirror keep the shown image until then.
         */
        protected Bitmap decodeThumbnail(String... uri) {
            decoded = decodeSampled(path);
            // 150 dp in pixels for this screen; at density 2.0 this is 300.
            int thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
            // Squashed to a square whatever the photo's aspect ratio, matching the square canvas
            // it fills.
            Bitmap bitmap = Bitmap.createScaledBitmap(decoded, thumbWidth, thumbWidth, false);
            return BlurUtil.blur(bitmap, 20, true);
        }

        /**
         * Runs on the UI thread after decodeThumbnail. It publishes the new source and blur,
         * resets the mask to the first shape and shows the source unfiltered. The touch matrix and
         * mirrorNext keep their earlier values.
         */
        protected void onThumbnailReady(Bitmap result) {
            super.onPostExecute(result);
            sourceBitmap = decoded;
            blurredBitmap = result;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                bgImage.setBackground(new BitmapDrawable(getResources(), blurredBitmap));
            } else {
                bgImage.setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmap));
            }
            maskLayout.setMask(shapeMasks[0]);
            mainImage.setImageBitmap(sourceBitmap);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The raw AsyncTask signature is bridged to the typed helper; the array is unused
            // there.
            return decodeThumbnail((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            // Cast back to Bitmap, since the raw type passes the result as Object.
            onThumbnailReady((Bitmap) bitmap);
        }
    }

    // Blend filters take the launcher icon as their second input.
    private GPUImageFilter createBlendFilter(Class<? extends GPUImageTwoInputFilter> filterClass) {
        try {
            // Reflection needs a public no-argument constructor. Any failure is logged and returns
            // null.
            GPUImageTwoInputFilter filter = filterClass.newInstance();
            filter.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            return filter;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void addSticker(Bitmap bitmap) {
        // The full list is handed over again on each add, then the view redraws so the new sticker
        // appears.
        stickers.add(new BitmapSticker(bitmap, getResources()));
        photoSorter.setItems(this, stickers);
        photoSorter.invalidate();
    }

    /**
     * Every kind createFilter can build. FilterProvider.filters lists only the 23 kinds the filter
     * thumbnails show.
     */
    private enum FilterType {
        CONTRAST, GRAYSCALE, SHARPEN, SEPIA, SOBEL_EDGE_DETECTION, THREE_X_THREE_CONVOLUTION, FILTER_GROUP, EMBOSS, POSTERIZE, GAMMA, BRIGHTNESS, INVERT, HUE, PIXELATION, SATURATION, EXPOSURE, HIGHLIGHT_SHADOW, MONOCHROME, OPACITY,
        RGB, WHITE_BALANCE, VIGNETTE, TONE_CURVE, BLEND_COLOR_BURN, BLEND_COLOR_DODGE, BLEND_DARKEN, BLEND_DIFFERENCE, BLEND_DISSOLVE,
        BLEND_EXCLUSION, BLEND_SOURCE_OVER, BLEND_HARD_LIGHT, BLEND_LIGHTEN, BLEND_ADD, BLEND_DIVIDE, BLEND_MULTIPLY, BLEND_OVERLAY, BLEND_SCREEN,
        BLEND_ALPHA, BLEND_COLOR, BLEND_HUE, BLEND_SATURATION, BLEND_LUMINOSITY, BLEND_LINEAR_BURN, BLEND_SOFT_LIGHT, BLEND_SUBTRACT, BLEND_CHROMA_KEY,
        BLEND_NORMAL, LOOKUP_AMATORKA, I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO, I_LORDKELVIN, I_NASHVILLE, I_RISE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN, I_XPROII
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // The D-pad centre key switches the sticker view's mode and is consumed; other
                // keys go to the default handling.
                photoSorter.cycleMode();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private class FilterProvider {
        /**
         * Its order is the click-position order of the filter thumbnails, so index i of
         * filterThumbs must preview entry i here.
         */
        final List<FilterType> filters;

        FilterProvider() {
            filters = new LinkedList<>();
            filters.add(FilterType.I_1977);
            filters.add(FilterType.I_AMARO);
            filters.add(FilterType.I_BRANNAN);
            filters.add(FilterType.I_EARLYBIRD);
            filters.add(FilterType.I_HEFE);
            filters.add(FilterType.I_HUDSON);
            filters.add(FilterType.I_INKWELL);
            filters.add(FilterType.I_LOMO);
            filters.add(FilterType.I_LORDKELVIN);
            filters.add(FilterType.I_NASHVILLE);
            filters.add(FilterType.I_RISE);
            filters.add(FilterType.I_SIERRA);
            filters.add(FilterType.I_SUTRO);
            filters.add(FilterType.I_TOASTER);
            filters.add(FilterType.I_VALENCIA);
            filters.add(FilterType.I_WALDEN);
            filters.add(FilterType.I_XPROII);
            filters.add(FilterType.CONTRAST);
            filters.add(FilterType.BRIGHTNESS);
            filters.add(FilterType.SEPIA);
            filters.add(FilterType.VIGNETTE);
            filters.add(FilterType.TONE_CURVE);
            filters.add(FilterType.LOOKUP_AMATORKA);
        }

        /**
         * Builds a new filter on each call, so no filter state carries over between clicks. The
         * default branch is reached only if a FilterType constant has no case here; at present
         * every constant has one.
         */
        private GPUImageFilter createFilter(FilterType type) {
            switch (type) {
                case LOOKUP_AMATORKA:
                    // The lookup bitmap is decoded from resources on each call.
                    GPUImageLookupFilter amatorka = new GPUImageLookupFilter();
                    amatorka.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.lookup_amatorka));
                    return amatorka;
                case TONE_CURVE:
                    GPUImageToneCurveFilter tone = new GPUImageToneCurveFilter();
                    // The curve is read from a raw resource stream each time this kind is chosen.
                    tone.setFromCurveFileInputStream(getResources().openRawResource(R.raw.tone_cuver_sample));
                    return tone;
                case BLEND_COLOR_BURN:
                    return createBlendFilter(GPUImageColorBurnBlendFilter.class);
                case BLEND_DIFFERENCE:
                    return createBlendFilter(GPUImageDifferenceBlendFilter.class);
                case BLEND_SOURCE_OVER:
                    return createBlendFilter(GPUImageSourceOverBlendFilter.class);
                case BLEND_COLOR_DODGE:
                    return createBlendFilter(GPUImageColorDodgeBlendFilter.class);
                case BLEND_DARKEN:
                    return createBlendFilter(GPUImageDarkenBlendFilter.class);
                case BLEND_DISSOLVE:
                    return createBlendFilter(GPUImageDissolveBlendFilter.class);
                case BLEND_EXCLUSION:
                    return createBlendFilter(GPUImageExclusionBlendFilter.class);
                case BLEND_HARD_LIGHT:
                    return createBlendFilter(GPUImageHardLightBlendFilter.class);
                case BLEND_LIGHTEN:
                    return createBlendFilter(GPUImageLightenBlendFilter.class);
                case BLEND_ADD:
                    return createBlendFilter(GPUImageAddBlendFilter.class);
                case BLEND_DIVIDE:
                    return createBlendFilter(GPUImageDivideBlendFilter.class);
                case BLEND_MULTIPLY:
                    return createBlendFilter(GPUImageMultiplyBlendFilter.class);
                case BLEND_OVERLAY:
                    return createBlendFilter(GPUImageOverlayBlendFilter.class);
                case BLEND_SCREEN:
                    return createBlendFilter(GPUImageScreenBlendFilter.class);
                case BLEND_ALPHA:
                    return createBlendFilter(GPUImageAlphaBlendFilter.class);
                case BLEND_COLOR:
                    return createBlendFilter(GPUImageColorBlendFilter.class);
                case BLEND_HUE:
                    return createBlendFilter(GPUImageHueBlendFilter.class);
                case BLEND_SATURATION:
                    return createBlendFilter(GPUImageSaturationBlendFilter.class);
                case BLEND_LUMINOSITY:
                    return createBlendFilter(GPUImageLuminosityBlendFilter.class);
                case BLEND_LINEAR_BURN:
                    return createBlendFilter(GPUImageLinearBurnBlendFilter.class);
                case BLEND_SOFT_LIGHT:
                    return createBlendFilter(GPUImageSoftLightBlendFilter.class);
                case BLEND_SUBTRACT:
                    return createBlendFilter(GPUImageSubtractBlendFilter.class);
                case BLEND_CHROMA_KEY:
                    return createBlendFilter(GPUImageChromaKeyBlendFilter.class);
                case BLEND_NORMAL:
                    return createBlendFilter(GPUImageNormalBlendFilter.class);
                case CONTRAST:
                    // These filters take fixed parameter values; changing the look of a thumbnail
                    // means editing the numbers here.
                    return new GPUImageContrastFilter(2f);
                case GAMMA:
                    return new GPUImageGammaFilter(2f);
                case INVERT:
                    return new GPUImageColorInvertFilter();
                case BRIGHTNESS:
                    return new GPUImageBrightnessFilter(1.5f);
                case SEPIA:
                    return new GPUImageSepiaFilter();
                case GRAYSCALE:
                    return new GPUImageGrayscaleFilter();
                case SHARPEN:
                    GPUImageSharpenFilter sharpness = new GPUImageSharpenFilter();
                    sharpness.setSharpness(2f);
                    return sharpness;
                case SOBEL_EDGE_DETECTION:
                    return new GPUImageSobelEdgeDetection();
                case EMBOSS:
                    return new GPUImageEmbossFilter();
                case THREE_X_THREE_CONVOLUTION:
                    GPUImage3x3ConvolutionFilter convolution = new GPUImage3x3ConvolutionFilter();
                    // The kernel takes the left column from the right one, with the middle row
                    // weighted twice.
                    convolution.setConvolutionKernel(new float[]{
                            -1.0f, 0.0f, 1.0f,
                            -2.0f, 0.0f, 2.0f,
                            -1.0f, 0.0f, 1.0f
                    });
                    return convolution;
                case HUE:
                    return new GPUImageHueFilter(90f);
                case PIXELATION:
                    return new GPUImagePixelationFilter();
                case SATURATION:
                    return new GPUImageSaturationFilter(1.0f);
                case EXPOSURE:
                    return new GPUImageExposureFilter(0.0f);
                case HIGHLIGHT_SHADOW:
                    return new GPUImageHighlightShadowFilter(0.0f, 1.0f);
                case MONOCHROME:
                    return new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
                case OPACITY:
                    return new GPUImageOpacityFilter(1.0f);
                case RGB:
                    return new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);
                case WHITE_BALANCE:
                    return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
                case VIGNETTE:
                    PointF centerPoint = new PointF();
                    centerPoint.x = 0.5f;
                    centerPoint.y = 0.5f;
                    // Centred on the middle of the image in normalised coordinates, with a black
                    // vignette colour.
                    return new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
                case POSTERIZE:
                    return new GPUImagePosterizeFilter();
                case FILTER_GROUP:
                    // The group applies its filters in list order: contrast, then directional edge
                    // detection, then grayscale.
                    List<GPUImageFilter> filters = new LinkedList<>();
                    filters.add(new GPUImageContrastFilter());
                    filters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
                    filters.add(new GPUImageGrayscaleFilter());
                    return new GPUImageFilterGroup(filters);
                case I_1977:
                    // Each named filter is built with the base context.
                    return new Filter1977(getBaseContext());
                case I_AMARO:
                    return new FilterAmaro(getBaseContext());
                case I_BRANNAN:
                    return new FilterBrannan(getBaseContext());
                case I_EARLYBIRD:
                    return new FilterEarlybird(getBaseContext());
                case I_HEFE:
                    return new FilterHefe(getBaseContext());
                case I_HUDSON:
                    return new FilterHudson(getBaseContext());
                case I_INKWELL:
                    return new FilterInkwell(getBaseContext());
                case I_LOMO:
                    return new FilterLomo(getBaseContext());
                case I_LORDKELVIN:
                    return new FilterLordKelvin(getBaseContext());
                case I_NASHVILLE:
                    return new FilterNashville(getBaseContext());
                case I_RISE:
                    return new FilterRise(getBaseContext());
                case I_SIERRA:
                    return new FilterSierra(getBaseContext());
                case I_SUTRO:
                    return new FilterSutro(getBaseContext());
                case I_TOASTER:
                    return new FilterToaster(getBaseContext());
                case I_VALENCIA:
                    return new FilterValencia(getBaseContext());
                case I_WALDEN:
                    return new FilterWalden(getBaseContext());
                case I_XPROII:
                    return new FilterXproII(getBaseContext());
                default:
                    throw new IllegalStateException("No filter of that type!");
            }
        }
    }
    /**
     * Back closes the option bar first, then the effect list, and leaves the activity only when
     * both are already gone.
     */
    @Override
    public void onBackPressed() {
        if (bgOptions.getVisibility() != View.GONE) {
            hideBgOptions();
        } else if (effectList.getVisibility() != View.GONE) {
            hideEffectList();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Forwards resume to the ad object before the activity's own resume.
     */
    @Override
    protected void onResume() {
        startAppAd.onResume();
        super.onResume();
    }

    /**
     * Forwards pause to the ad object before the activity's own pause.
     */
    @Override
    protected void onPause() {
        startAppAd.onPause();
        super.onPause();
    }

    /**
     * Only the working temp file is removed; numbered copies made by saveImage stay.
     */
    @Override
    public void onDestroy() {
        if (tempFile.exists()) {
            tempFile.delete();
        }
        super.onDestroy();
    }
}
