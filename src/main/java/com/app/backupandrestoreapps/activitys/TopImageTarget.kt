/*
 * Last step of the Glide image chain: puts the top effect layer into imgComboFrame1 and hides the
 * loader.
 */
package com.app.backupandrestoreapps.activitys

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class TopImageTarget(private val screen: ProfileEditScreen) : CustomTarget<Bitmap?>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
        screen.binding!!.imgComboFrame1.setImageBitmap(resource)
        screen.binding!!.llLoader.visibility = View.GONE
    }

    /**
     * The loader is also hidden when the load is cleared or fails, so the spinner ends whether
     * this final load succeeds or not.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        screen.binding!!.llLoader.visibility = View.GONE
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        screen.binding!!.llLoader.visibility = View.GONE
    }
}
