/*
 * Suspends 100 ms, then shows rootContainer; binding must already be set.
 */
package com.app.backupandrestoreapps.activitys

import android.view.View
import kotlinx.coroutines.delay

suspend fun ProfileEditScreen.ShowProgressCoroutine() {
            delay(100)
            binding!!.rootContainer.visibility = View.VISIBLE
}
