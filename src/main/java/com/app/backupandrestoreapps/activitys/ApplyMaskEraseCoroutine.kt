/*
 * Turns an ML Kit segmentation mask into an alpha bitmap and cuts the source bitmap out with it.
 * The result goes to cut.autoeraseimage, and cut.workingBitmap then refers to the same bitmap.
 */
package com.app.backupandrestoreapps.activitys

import android.graphics.Bitmap
import android.graphics.Color
import com.google.mlkit.vision.segmentation.SegmentationMask
import java.nio.ByteBuffer

class ApplyMaskEraseCoroutine(private val segmentationMask: SegmentationMask, private val sourceBitmap: Bitmap, private val cut: ActivityEasyCut) {

    fun run() {
        val maskBuffer: ByteBuffer = segmentationMask.buffer
        val width = segmentationMask.width
        val height = segmentationMask.height

        // Has the source's size and config so that cutOutBitmap can pair it pixel for pixel with
        // the source; the loops fill only the mask's width and height.
        val maskBitmap = Bitmap.createBitmap(sourceBitmap.width, sourceBitmap.height, sourceBitmap.config)

        for (y in 0 until height) {
            // Each relative float read advances the buffer by four bytes, so the y-outer, x-inner
            // nesting must match the mask's row-major layout.
            for (x in 0 until width) {
                // Alpha is the inverse of the mask value
                val bgConf = 1.0 - maskBuffer.float
                // For example, a foreground confidence of 0.8 gives 0.2 here and alpha (255 *
                // 0.2).toInt() = 51, so confident foreground pixels come out nearly transparent.
                val pixelColor = Color.argb((255 * bgConf).toInt(), 0, 0, 0)
                maskBitmap.setPixel(x, y, pixelColor)
            }
        }

        // Resets the read position so that a later pass over the same mask starts at the first
        // value.
        maskBuffer.rewind()

        cut.autoeraseimage = cut.cutOutBitmap(sourceBitmap, maskBitmap)
        cut.workingBitmap = cut.autoeraseimage
    }
}
