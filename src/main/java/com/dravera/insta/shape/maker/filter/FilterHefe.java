/*
 * Chains contrast 1.3, saturation 1.3, warming channel multipliers 1.1/1/0.9 and a vignette from
 * 0.35. Each filter works on the previous one's output.
 */
package com.dravera.insta.shape.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

/** Hefe: punchy contrast and saturation, warm, with a vignette. */
public class FilterHefe extends InstaFilter {

    public FilterHefe(Context context) {
        super(new GPUImageContrastFilter(1.3f), new GPUImageSaturationFilter(1.3f),
                new GPUImageRGBFilter(1.1f, 1f, 0.9f), vignette(0.35f));
    }
}
