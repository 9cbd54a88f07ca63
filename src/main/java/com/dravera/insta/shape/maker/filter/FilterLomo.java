/*
 * Sets contrast and saturation both to 1.4, then adds a vignette starting only 0.2 from the
 * centre, so darkening begins close in.
 */
package com.dravera.insta.shape.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

/** Lomo: strong contrast and saturation with dark corners. */
public class FilterLomo extends InstaFilter {

    public FilterLomo(Context context) {
        super(new GPUImageContrastFilter(1.4f), new GPUImageSaturationFilter(1.4f), vignette(0.2f));
    }
}
