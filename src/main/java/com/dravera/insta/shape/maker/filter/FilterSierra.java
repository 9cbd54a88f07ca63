/*
 * Uses a composite-only curve that lifts black to 0.15 and maps white to 0.9. It then applies
 * saturation 0.85, a light warm multiplier and a vignette from 0.3.
 */
package com.dravera.insta.shape.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

/** Sierra: faded, soft and slightly warm, with a vignette. */
public class FilterSierra extends InstaFilter {

    public FilterSierra(Context context) {
        super(curve(new float[]{0f, 0.15f, 1f, 0.9f}, null, null, null),
                new GPUImageSaturationFilter(0.85f), new GPUImageRGBFilter(1.05f, 1f, 0.95f),
                vignette(0.3f));
    }
}
