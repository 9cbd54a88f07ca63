/*
 * Lowers red to 0.9 and raises blue by 1.15 first, then adds 0.05 brightness and raises contrast
 * to 1.1 on that tinted result.
 */
package com.dravera.insta.shape.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;

/** Hudson: cool, icy blue and slightly brightened. */
public class FilterHudson extends InstaFilter {

    public FilterHudson(Context context) {
        super(new GPUImageRGBFilter(0.9f, 1f, 1.15f), new GPUImageBrightnessFilter(0.05f),
                new GPUImageContrastFilter(1.1f));
    }
}
