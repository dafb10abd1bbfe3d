/*
 * Hides the activity's shared loading indicator, then makes the progress bar invisible while
 * keeping its layout space.
 */
package com.app.backupandrestoreapps.activitys

import android.view.View

class HideProgressBarCoroutine(private val cut: ActivityEasyCut) {

    fun run() {
        ActivityEasyCut.hideLoading()
        cut.binding!!.loadImageProgressBar.visibility = View.INVISIBLE
    }
}
