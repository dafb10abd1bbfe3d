// Stand-in for ML Kit's InputImage: only wraps a bitmap (rotation is ignored).
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public final class InputImage {
    private final Bitmap bitmap;

    private InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotation) {
        return new InputImage(bitmap);
    }

    /** Read by the Segmenter stand-in. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
