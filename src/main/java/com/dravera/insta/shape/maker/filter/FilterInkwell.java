/*
 * Converts to grayscale before raising contrast by 1.2, so the contrast step works on one gray
 * value per pixel.
 */
package com.dravera.insta.shape.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;

/** Inkwell: black and white with extra contrast. */
public class FilterInkwell extends InstaFilter {

    public FilterInkwell(Context context) {
        super(new GPUImageGrayscaleFilter(), new GPUImageContrastFilter(1.2f));
    }
}
