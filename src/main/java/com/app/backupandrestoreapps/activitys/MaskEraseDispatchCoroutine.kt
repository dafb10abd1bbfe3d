/*
 * Applies a segmentation mask to the source bitmap on a background dispatcher, then refreshes the
 * editing view on the main thread.
 */
package com.app.backupandrestoreapps.activitys

import android.graphics.Bitmap
import com.google.mlkit.vision.segmentation.SegmentationMask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MaskEraseDispatchCoroutine(private val segmentationMask: SegmentationMask, private val sourceBitmap: Bitmap, private val cut: ActivityEasyCut) {

    suspend fun run() {
        withContext(Dispatchers.Default) {
            // Must finish before the refresh because RefreshEraseViewCoroutine draws
            // cut.workingBitmap, which this step sets.
            ApplyMaskEraseStep(segmentationMask, sourceBitmap, cut).run()
        }
        withContext(Dispatchers.Main) {
            // View and button changes need the main thread.
            RefreshEraseViewCoroutine(cut).run()
        }
    }
}
