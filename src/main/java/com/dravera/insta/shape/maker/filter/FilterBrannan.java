/*
 * Applies three library filters in order: contrast 1.4, saturation 0.7, then channel multipliers
 * that keep red and green at 1.05 and cut blue to 0.85.
 */
package com.dravera.insta.shape.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

/** Brannan: high contrast, muted colours and a metallic yellow cast. */
public class FilterBrannan extends InstaFilter {

    public FilterBrannan(Context context) {
        super(new GPUImageContrastFilter(1.4f), new GPUImageSaturationFilter(0.7f),
                new GPUImageRGBFilter(1.05f, 1.05f, 0.85f));
    }
}
