// Stand-in for ML Kit's selfie Segmenter: no model here. The foreground confidence of a pixel is its colour
// distance from the mean colour of the picture's border pixels, divided by the largest such distance in the
// picture (0 = like the border, 1 = most unlike it).
package com.google.mlkit.vision.segmentation;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Segmenter {
    Segmenter() {
    }

    /**
     * Computes the whole mask on the calling thread before returning, where ML Kit works in the
     * background; only the listeners are posted.
     */
    public Task<SegmentationMask> process(InputImage image) {
        Bitmap bitmap = image.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        float r = 0, g = 0, b = 0;
        int count = 0;
        for (int i = 0; i < pixels.length; i++) {
            int x = i % width, y = i / width;
            if (x == 0 || y == 0 || x == width - 1 || y == height - 1) {
                r += Color.red(pixels[i]);
                g += Color.green(pixels[i]);
                b += Color.blue(pixels[i]);
                count++;
            }
        }
        float[] distance = new float[pixels.length];
        float max = 0;
        for (int i = 0; i < pixels.length; i++) {
            float dr = Color.red(pixels[i]) - r / count, dg = Color.green(pixels[i]) - g / count, db = Color.blue(pixels[i]) - b / count;
            distance[i] = (float) Math.sqrt(dr * dr + dg * dg + db * db);
            max = Math.max(max, distance[i]);
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(pixels.length * 4).order(ByteOrder.nativeOrder());
        for (float d : distance) {
            buffer.putFloat(max > 0 ? d / max : 0f);
        }
        buffer.rewind();
        return new Task<>(new SegmentationMask(buffer, width, height), null);
    }

    // No model to release here.
    public void close() {
    }
}
