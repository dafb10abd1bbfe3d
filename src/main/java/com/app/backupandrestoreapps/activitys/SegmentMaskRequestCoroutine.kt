package com.app.backupandrestoreapps.activitys

import android.view.View
import android.widget.Toast
import hd.a_2

class SegmentMaskRequestCoroutine(private val cut: ActivityEasyCut) {

    fun run() {
        // Captured now, so the erase later uses the bitmap sent for segmentation even if
        // workingBitmap changes in the meantime.
        val sourceBitmap = cut.workingBitmap
        val options = a_2.a_3().b(1).a()
        val segmenter = fd.a_2.a(options)

        // workingBitmap must be non-null here, or the !! throws.
        val image = bd.a_2.a(sourceBitmap!!, 0)
        val processGet = segmenter.G(image)

        val callbackHandler = MaskCallbackHandler(cut, sourceBitmap)

        // The mask goes to MaskCallbackHandler; on failure the progress bar is hidden
        processGet.g { result -> callbackHandler(result) }
            .e { e ->
                Toast.makeText(cut, "Please try again", Toast.LENGTH_SHORT).show()
                e.message
                cut.binding!!.loadImageProgressBar.visibility = View.GONE
            }
    }
}
