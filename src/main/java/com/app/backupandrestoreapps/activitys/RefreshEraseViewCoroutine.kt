/*
 * Pushes the newly erased working bitmap to the screen and records it as an undoable step. It then
 * unlocks touch and the tool buttons and removes the progress bar.
 */
package com.app.backupandrestoreapps.activitys

import android.graphics.Canvas
import android.view.View

class RefreshEraseViewCoroutine(private val cut: ActivityEasyCut) {

    fun run() {
        cut.fillCanvas = Canvas(cut.fillBitmap!!)
        // Draws the working bitmap at the origin on top of fillBitmap's current contents; nothing
        // clears the canvas first.
        cut.fillCanvas!!.drawBitmap(cut.workingBitmap!!, 0f, 0f, null)
        cut.binding!!.drawingImageView.setImageBitmap(cut.fillBitmap)

        // A new committed edit invalidates any redo history, which is why undo is enabled and redo
        // disabled just below.
        cut.commitPath()
        cut.clearRedoStack()

        cut.binding!!.undoButton.isEnabled = true
        cut.binding!!.redoButton.isEnabled = false
        cut.isTouchActive = true

        // Re-enables the tool buttons so the user can keep editing.
        cut.binding!!.nextButton.isClickable = true
        cut.binding!!.eraseButton.isClickable = true
        cut.binding!!.magicEraseButton.isClickable = true
        cut.binding!!.restoreButton.isClickable = true
        cut.binding!!.zoomButton.isClickable = true
        cut.binding!!.aiEraseButton.isClickable = true

        // GONE also frees the progress bar's layout space.
        cut.binding!!.loadImageProgressBar.visibility = View.GONE
    }
}
