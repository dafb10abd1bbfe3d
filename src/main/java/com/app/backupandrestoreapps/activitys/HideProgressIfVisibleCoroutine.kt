/*
 * Makes the progress bar invisible only when it is visible, so a bar already set to GONE keeps its
 * collapsed layout.
 */
package com.app.backupandrestoreapps.activitys

import android.view.View

class HideProgressIfVisibleCoroutine(private val cut: ActivityEasyCut) {

    fun run() {
        if (cut.binding!!.loadImageProgressBar.visibility == View.VISIBLE) {
            cut.binding!!.loadImageProgressBar.visibility = View.INVISIBLE
        }
    }
}
