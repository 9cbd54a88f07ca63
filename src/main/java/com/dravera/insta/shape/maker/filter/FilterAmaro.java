package com.dravera.insta.shape.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

/** Amaro: bright, airy and a little more saturated, with softened contrast. */
public class FilterAmaro extends InstaFilter {

    public FilterAmaro(Context context) {
        // Exposure multiplies by 2^0.3, about 1.23. Contrast 0.9 is below the neutral 1.
        super(new GPUImageExposureFilter(0.3f), new GPUImageContrastFilter(0.9f),
                new GPUImageSaturationFilter(1.2f));
    }
}
