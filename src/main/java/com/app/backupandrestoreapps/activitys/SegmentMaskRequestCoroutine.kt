/*
 * Runs ML Kit selfie segmentation on the activity's current working bitmap. Segmentation runs
 * asynchronously on the task. On success the mask goes to MaskCallbackHandler, which later erases
 * and refreshes on its own dispatchers. On failure a toast asks the user to retry and the progress
 * bar is removed.
 */
package com.app.backupandrestoreapps.activitys

import android.view.View
import android.widget.Toast
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.segmentation.Segmentation
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions

class SegmentMaskRequestCoroutine(private val cut: ActivityEasyCut) {

    fun run() {
        val sourceBitmap = cut.workingBitmap
        // Stream mode is the detector mode chosen here, and this one segmenter client is used for
        // a single image.
        val options = SelfieSegmenterOptions.Builder().setDetectorMode(SelfieSegmenterOptions.STREAM_MODE).build()
        val segmenter = Segmentation.getClient(options)

        // Rotation 0 treats the bitmap as already upright, so mask coordinates line up with bitmap
        // pixels.
        val image = InputImage.fromBitmap(sourceBitmap!!, 0)
        val segmentationTask = segmenter.process(image)

        // Captures the exact bitmap that was segmented, so the mask is applied to the same pixels
        // even if cut.workingBitmap changes before the result arrives.
        val callbackHandler = MaskCallbackHandler(cut, sourceBitmap)

        // The mask goes to MaskCallbackHandler; on failure the progress bar is hidden. Either way
        // the segmenter is closed.
        segmentationTask.addOnSuccessListener { result -> callbackHandler(result); segmenter.close() }
            .addOnFailureListener { e ->
                segmenter.close()
                // The toast needs the activity as its context.
                Toast.makeText(cut, "Please try again", Toast.LENGTH_SHORT).show()
                e.message
                cut.binding!!.loadImageProgressBar.visibility = View.GONE
            }
    }
}
