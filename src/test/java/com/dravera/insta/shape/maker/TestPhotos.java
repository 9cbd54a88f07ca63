/*
 * Writes each test photo to a new temp file and tags it with an EXIF orientation when one is
 * given. isRed and isBlue use loose thresholds, so JPEG loss and scaling still match.
 */
package com.dravera.insta.shape.maker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

/** Photos that the tests make: a JPEG whose left half is red and right half blue. */
public final class TestPhotos {

    public static File photo(String name, int width, int height, int exifOrientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Blue starts at width / 2, so an odd width gives blue the extra column.
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        File file = File.createTempFile(name, ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        // An orientation of 0 writes no tag.
        if (exifOrientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
            exif.saveAttributes();
        }
        return file;
    }

    public static boolean isRed(int color) {
        // Red means red over 180 with blue under 80; isBlue mirrors it. Green is not checked.
        return Color.red(color) > 180 && Color.blue(color) < 80;
    }

    public static boolean isBlue(int color) {
        return Color.blue(color) > 180 && Color.red(color) < 80;
    }
}
