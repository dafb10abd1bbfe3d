package com.app.backupandrestoreapps.activitys

import android.graphics.Bitmap
import androidx.lifecycle.lifecycleScope
import fd.b_2
import kotlinx.coroutines.launch

/**
 * Success callback that hands the mask to the erase pipeline.
 */
class MaskCallbackHandler(private val cut: ActivityEasyCut, private val bitmap: Bitmap) : (b_2) -> Unit {

    override fun invoke(mask: b_2) {
        // Launched in the activity's lifecycleScope, so the work is cancelled once that lifecycle
        // is destroyed.
        cut.lifecycleScope.launch {

            MaskEraseDispatchCoroutine(mask, bitmap, cut).run()
        }

    }
}
