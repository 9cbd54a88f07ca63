/*
 * Desaturates to 0.6 and trims green to 0.88 and blue to 0.95. It then darkens with brightness
 * -0.1 and adds a vignette starting 0.2 from the centre.
 */
package com.dravera.insta.shape.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

/** Sutro: dark, desaturated purple-brown with heavy dark edges. */
public class FilterSutro extends InstaFilter {

    public FilterSutro(Context context) {
        super(new GPUImageSaturationFilter(0.6f), new GPUImageRGBFilter(1f, 0.88f, 0.95f),
                new GPUImageBrightnessFilter(-0.1f), vignette(0.2f));
    }
}
