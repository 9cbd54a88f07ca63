// Stand-in for the GPU under Robolectric, whose JVM has no OpenGL ES: a shadow of the real
// GPUImage, registered in robolectric.properties, that reports OpenGL ES 2 and hands back the
// bitmap's pixels unchanged where the GL render would be. GPUImage and the filters stay real.
package com.dravera.insta.shape.maker.stubs;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.GPUImage;

@Implements(GPUImage.class)
public class ShadowGPUImage {

    @Implementation
    protected boolean supportsOpenGLES2(Context context) {
        // Real GPUImage checks the device's reported OpenGL ES version.
        return true;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(bitmap.getConfig(), true);
    }
}
