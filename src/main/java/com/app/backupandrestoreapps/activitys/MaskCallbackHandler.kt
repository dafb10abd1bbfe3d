package com.app.backupandrestoreapps.activitys

import android.graphics.Bitmap
import androidx.lifecycle.lifecycleScope
import com.google.mlkit.vision.segmentation.SegmentationMask
import kotlinx.coroutines.launch

/**
 * Implements a function type, so the success listener can call an instance directly with the mask;
 * each call starts erase processing for the bitmap it was built with.
 */
class MaskCallbackHandler(private val cut: ActivityEasyCut, private val bitmap: Bitmap) : (SegmentationMask) -> Unit {

    override fun invoke(mask: SegmentationMask) {
        // The lifecycle scope cancels this work once the activity is destroyed.
        cut.lifecycleScope.launch {

            MaskEraseDispatchCoroutine(mask, bitmap, cut).run()
        }

    }
}
