package com.app.backupandrestoreapps.activitys

import a5.d_2
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget

/**
 * Last step of the image chain: shows the top effect layer, then hides the loader.
 */
class TopImageTarget(private val screen: ProfileEditScreen) : CustomTarget<Bitmap?>() {
    override fun onResourceReady(resourcesss: Bitmap, transition: d_2<in Bitmap?>?) {
        screen.binding!!.imgComboFrame1.setImageBitmap(resourcesss)
        screen.binding!!.llLoader.visibility = View.GONE
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        screen.binding!!.llLoader.visibility = View.GONE
    }
}
