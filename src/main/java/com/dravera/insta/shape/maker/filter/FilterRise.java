/*
 * Applies a highlight-shadow filter with shadows 0.3 and highlights 1, then channel multipliers
 * 1.1/1.05/0.95 that add a warm cast.
 */
package com.dravera.insta.shape.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;

/** Rise: soft, warm glow with lifted shadows. */
public class FilterRise extends InstaFilter {

    public FilterRise(Context context) {
        super(new GPUImageHighlightShadowFilter(0.3f, 1f),
                new GPUImageRGBFilter(1.1f, 1.05f, 0.95f));
    }
}
