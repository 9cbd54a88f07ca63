/*
 * Uses a composite curve that raises black to 0.1 and maps white to 0.97, followed by a mild warm
 * 1.08/1/0.9 multiplier.
 */
package com.dravera.insta.shape.maker.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;

/** Valencia: warm, faded yellow tint. */
public class FilterValencia extends InstaFilter {

    public FilterValencia(Context context) {
        super(curve(new float[]{0f, 0.1f, 1f, 0.97f}, null, null, null),
                new GPUImageRGBFilter(1.08f, 1f, 0.9f));
    }
}
