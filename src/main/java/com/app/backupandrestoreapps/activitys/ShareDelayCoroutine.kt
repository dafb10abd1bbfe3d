/*
 * Waits 500 ms, then stores the captured cardViewEdit in ApiActivity.imageUrl.
 */
package com.app.backupandrestoreapps.activitys

import kotlinx.coroutines.delay

suspend fun ProfileEditScreen.ShareDelayCoroutine() {
            delay(500)
        ApiActivity.imageUrl = captureViewAsImage(binding!!.cardViewEdit)
}
