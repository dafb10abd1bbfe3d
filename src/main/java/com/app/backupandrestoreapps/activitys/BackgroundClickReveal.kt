/*
 * Waits 100 ms without blocking, then shows the screen's root container; binding must be non-null.
 */
package com.app.backupandrestoreapps.activitys

import android.view.View
import kotlinx.coroutines.delay

class BackgroundClickReveal(private val screen: ProfileEditScreen) {
    suspend operator fun invoke() {
        delay(100)
        screen.binding!!.rootContainer.visibility = View.VISIBLE
    }
}
