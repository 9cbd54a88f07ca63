/*
 * Applies sepia at 0.4 intensity, then contrast lowered to 0.85, then a vignette starting 0.3 from
 * the centre, in that order.
 */
package com.dravera.insta.shape.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/** Earlybird: faded, sepia-warm and darkened at the edges. */
public class FilterEarlybird extends InstaFilter {

    public FilterEarlybird(Context context) {
        super(new GPUImageSepiaFilter(0.4f), new GPUImageContrastFilter(0.85f), vignette(0.3f));
    }
}
