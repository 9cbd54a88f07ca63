package com.dravera.insta.shape.maker;

import android.graphics.Bitmap;

public class BlurUtil {

    /**
     * Box-blurs each pixel over a (2 * radius + 1) square, edges clamped, as a horizontal then a
     * vertical pass. The result is written into bitmap itself when canReuseInBitmap is true (it
     * must then be mutable), otherwise into a mutable copy.
     */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        Bitmap out = canReuseInBitmap ? bitmap : bitmap.copy(bitmap.getConfig(), true);
        int w = out.getWidth(), h = out.getHeight();
        int[] pixels = new int[w * h];
        int[] turned = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pass writes its result transposed, so the second pass blurs the columns and turns
        // the image back.
        blurRows(pixels, turned, w, h, radius);
        blurRows(turned, pixels, h, w, radius);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void blurRows(int[] in, int[] out, int w, int h, int r) {
        // This is the window size: radius 2 averages 5 pixels. Radius 0 gives div 1 and leaves the
        // image unchanged.
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            // The first window clamps indexes left of 0 to pixel 0, so the edge pixel counts r + 1
            // times.
            for (int i = -r; i <= r; i++) {
                int c = in[row + Math.min(Math.max(i, 0), w - 1)];
                // The unsigned shift keeps an alpha of 0x80 or more from being sign-extended into
                // a negative value.
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // Writing to column y of an h-wide image transposes the result. Integer division
                // truncates, for example a red sum of 1274 over 5 gives 254.
                out[x * h + y] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | b / div;
                // Slide the window one pixel right.
                int add = in[row + Math.min(x + r + 1, w - 1)];
                int drop = in[row + Math.max(x - r, 0)];
                a += (add >>> 24) - (drop >>> 24);
                red += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                b += (add & 0xff) - (drop & 0xff);
            }
        }
    }
}
