/*
 * Runs one tone curve, then +0.05 brightness. The curve raises black to 0.08 overall, lifts red
 * and blue shadows and leaves green straight.
 */
package com.dravera.insta.shape.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;

/** 1977: faded, pink-tinted and slightly brightened. */
public class Filter1977 extends InstaFilter {

    public Filter1977(Context context) {
        super(curve(new float[]{0f, 0.08f, 1f, 1f}, new float[]{0f, 0.15f, 0.5f, 0.62f, 1f, 1f},
                null, new float[]{0f, 0.1f, 1f, 0.95f}), new GPUImageBrightnessFilter(0.05f));
    }
}
