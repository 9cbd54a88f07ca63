package com.dravera.insta.shape.maker.filter;

import android.graphics.PointF;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Base of the named filters: runs the given library filters one after another. The named filters
 * take a Context only because their callers pass one; none of them needs it.
 */
class InstaFilter extends GPUImageFilterGroup {

    InstaFilter(GPUImageFilter... filters) {
        // Filters are applied in argument order, each reading the previous one's output.
        super(Arrays.asList(filters));
    }

    /**
     * Tone curve from x,y control points in 0..1, given as flat pairs {x0, y0, x1, y1, ...}. The
     * rgb curve applies to all channels after the channel's own curve; null keeps a curve straight.
     */
    static GPUImageToneCurveFilter curve(float[] rgb, float[] red, float[] green, float[] blue) {
        GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
        curve.setRgbCompositeControlPoints(points(rgb));
        curve.setRedControlPoints(points(red));
        curve.setGreenControlPoints(points(green));
        curve.setBlueControlPoints(points(blue));
        return curve;
    }

    /** Black vignette centred on the image, starting at the given distance from the centre. */
    static GPUImageVignetteFilter vignette(float start) {
        // The centre is given in 0..1 image coordinates. Darkening is full from distance 0.75
        // outwards.
        return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, start,
                0.75f);
    }

    private static PointF[] points(float[] xy) {
        // A null curve becomes the straight line from (0, 0) to (1, 1).
        if (xy == null) {
            xy = new float[]{0f, 0f, 1f, 1f};
        }
        // Pairs are read in order, and an odd trailing value is dropped, so 5 values give 2
        // points.
        PointF[] points = new PointF[xy.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new PointF(xy[2 * i], xy[2 * i + 1]);
        }
        return points;
    }
}
