/*
 * Cuts blue to 0.8 while raising red and green to 1.05, then exposure +0.3 brightens the tinted
 * result.
 */
package com.dravera.insta.shape.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;

/** Walden: washed-out yellow tint with raised exposure. */
public class FilterWalden extends InstaFilter {

    public FilterWalden(Context context) {
        super(new GPUImageRGBFilter(1.05f, 1.05f, 0.8f), new GPUImageExposureFilter(0.3f));
    }
}
