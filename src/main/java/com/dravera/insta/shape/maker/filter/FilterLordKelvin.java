/*
 * Sets white balance to a temperature of 9000 with zero tint, then saturation 1.3, which
 * strengthens the colour shift just made.
 */
package com.dravera.insta.shape.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/** Lord Kelvin: a hot, saturated orange colour temperature. */
public class FilterLordKelvin extends InstaFilter {

    public FilterLordKelvin(Context context) {
        super(new GPUImageWhiteBalanceFilter(9000f, 0f), new GPUImageSaturationFilter(1.3f));
    }
}
