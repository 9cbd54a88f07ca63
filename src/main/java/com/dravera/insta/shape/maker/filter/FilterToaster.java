/*
 * Boosts red by 1.2 and cuts blue to 0.85, then applies contrast 1.2 to the tinted image, then a
 * vignette starting 0.25 from the centre.
 */
package com.dravera.insta.shape.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;

/** Toaster: burnt, warm orange tone with a vignette. */
public class FilterToaster extends InstaFilter {

    public FilterToaster(Context context) {
        super(new GPUImageRGBFilter(1.2f, 1f, 0.85f), new GPUImageContrastFilter(1.2f),
                vignette(0.25f));
    }
}
