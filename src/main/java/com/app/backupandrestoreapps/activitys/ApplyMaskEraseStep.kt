/*
 * Converts a segmentation mask into a black bitmap whose alpha tracks background confidence, then
 * cuts the source out with it. The cut result is stored on the activity in autoeraseimage and
 * shared as workingBitmap for the view refresh that follows.
 */
package com.app.backupandrestoreapps.activitys

import android.graphics.Bitmap
import android.graphics.Color
import com.google.mlkit.vision.segmentation.SegmentationMask
import java.nio.ByteBuffer

class ApplyMaskEraseStep(private val segmentationMask: SegmentationMask, private val sourceBitmap: Bitmap, private val cut: ActivityEasyCut) {

    fun run() {
        val maskBuffer: ByteBuffer = segmentationMask.buffer
        val width = segmentationMask.width
        val height = segmentationMask.height

        val maskBitmap = Bitmap.createBitmap(sourceBitmap.width, sourceBitmap.height, sourceBitmap.config)

        for (y in 0 until height) {
            // The buffer is consumed sequentially, so pixel (x, y) receives the (y * width + x)-th
            // float only because rows are walked in order.
            for (x in 0 until width) {
                // Alpha is the inverse of the mask value
                val bgConf = 1.0 - maskBuffer.float
                // For example, a mask value of 0.25 leaves 0.75 and alpha 191, while a value of
                // 1.0 gives alpha 0.
                val pixelColor = Color.argb((255 * bgConf).toInt(), 0, 0, 0)
                maskBitmap.setPixel(x, y, pixelColor)
            }
        }

        // Without the rewind, any later read of this mask buffer would start past its end.
        maskBuffer.rewind()

        cut.autoeraseimage = cut.cutOutBitmap(sourceBitmap, maskBitmap)
        cut.workingBitmap = cut.autoeraseimage
    }
}
