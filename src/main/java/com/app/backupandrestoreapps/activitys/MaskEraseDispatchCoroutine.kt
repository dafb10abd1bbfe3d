package com.app.backupandrestoreapps.activitys

import android.graphics.Bitmap
import fd.b_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MaskEraseDispatchCoroutine(private val segmentationMask: b_2, private val sourceBitmap: Bitmap, private val cut: ActivityEasyCut) {

    suspend fun run() {
        // The per-pixel loop runs on Default, and the view updates run afterwards on Main, which
        // views require.
        withContext(Dispatchers.Default) {
            ApplyMaskEraseStep(segmentationMask, sourceBitmap, cut).run()
        }
        withContext(Dispatchers.Main) {
            RefreshEraseViewCoroutine(cut).run()
        }
    }
}
