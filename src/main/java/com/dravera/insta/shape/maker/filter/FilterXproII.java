package com.dravera.insta.shape.maker.filter;

import android.content.Context;

/** X-Pro II: cross-processed look, a strong S-curve with yellow-blue shift and a vignette. */
public class FilterXproII extends InstaFilter {

    public FilterXproII(Context context) {
        // The composite S-curve maps 0.25 to 0.15 and 0.75 to 0.85. Blue's black rises to 0.15.
        super(curve(new float[]{0f, 0f, 0.25f, 0.15f, 0.75f, 0.85f, 1f, 1f},
                new float[]{0f, 0f, 0.3f, 0.2f, 0.7f, 0.8f, 1f, 1f}, null,
                new float[]{0f, 0.15f, 1f, 0.85f}), vignette(0.3f));
    }
}
