/*
 * Leaves the composite curve straight and lifts red midtones from 0.5 to 0.6. It maps green's
 * white to 0.95 and raises blue's black to 0.2, then applies contrast 1.1.
 */
package com.dravera.insta.shape.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;

/** Nashville: peach-pink highlights over faded, purple-blue shadows. */
public class FilterNashville extends InstaFilter {

    public FilterNashville(Context context) {
        super(curve(null, new float[]{0f, 0.1f, 0.5f, 0.6f, 1f, 1f}, new float[]{0f, 0f, 1f, 0.95f},
                new float[]{0f, 0.2f, 1f, 0.85f}), new GPUImageContrastFilter(1.1f));
    }
}
