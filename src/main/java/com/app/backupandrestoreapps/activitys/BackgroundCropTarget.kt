/*
 * Glide target that ends the chained image load. It stores the loaded bitmap in the shared
 * AppSettings.backgroundBitmap, shows it center-cropped in the GPUImage view imgBG, and hides the
 * loader; a cleared or failed load only hides the loader.
 */
package com.app.backupandrestoreapps.activitys

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import jp.co.cyberagent.android.gpuimage.GPUImage
import utils.AppSettings

class BackgroundCropTarget(private val screen: ProfileEditScreen) : CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
        // binding is force-unwrapped in every callback, so the screen's binding must still be set
        // whenever Glide calls back.
        screen.binding!!.llLoader.visibility = View.GONE
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
        AppSettings.backgroundBitmap = resource

        screen.binding!!.imgBG.setScaleType(GPUImage.ScaleType.CENTER_CROP)
        screen.binding!!.imgBG.setImage(resource)
        screen.binding!!.llLoader.visibility = View.GONE

    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        screen.binding!!.llLoader.visibility = View.GONE
    }
}
