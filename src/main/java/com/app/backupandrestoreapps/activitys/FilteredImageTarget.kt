package com.app.backupandrestoreapps.activitys

import a5.d_2
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import jp.co.cyberagent.android.gpuimage.GPUImage

/**
 * First step of the chain: puts the background bitmap into imgBG, center-cropped, then requests
 * the bottom effect layer. selectedPosition must be non-null here.
 */
class FilteredImageTarget(private val screen: ProfileEditScreen) : CustomTarget<Bitmap?>() {
    override fun onResourceReady(resource: Bitmap, transition: d_2<in Bitmap?>?) {
        screen.binding!!.imgBG.setScaleType(GPUImage.ScaleType.CENTER_CROP)
        screen.binding!!.imgBG.setImage(resource)

        // Background is set; continue with the bottom effect layer
        Glide
            .with(screen)
            .e()
            .L0(ApiActivity.selectedItems.get(ApiActivity.selectedPosition!!)?.imageEffectBottomImage)
            .C0(TopImageLoadTarget(screen))
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        screen.binding!!.llLoader.visibility = View.GONE
    }
}
