/*
 * Erases the background of the source bitmap off the main thread, then requests a fresh
 * segmentation of the erased result on the main thread. That second request finishes through
 * MaskCallbackHandler and MaskEraseDispatchCoroutine.
 */
package com.app.backupandrestoreapps.activitys

import android.graphics.Bitmap
import com.google.mlkit.vision.segmentation.SegmentationMask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApplyEraseAutoCoroutine(private val segmentationMask: SegmentationMask, private val sourceBitmap: Bitmap, private val cut: ActivityEasyCut) {

    suspend fun run() {
        // Runs the pixel work on Dispatchers.Default; run suspends here until cut.workingBitmap
        // holds the erased image.
        withContext(Dispatchers.Default) {
            ApplyMaskEraseCoroutine(segmentationMask, sourceBitmap, cut).run()
        }
        // Runs only after the erase has finished, so the segmenter reads the updated
        // cut.workingBitmap.
        withContext(Dispatchers.Main) {
            SegmentMaskRequestCoroutine(cut).run()
        }
    }
}
