package com.app.backupandrestoreapps.activitys

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import jp.co.cyberagent.android.gpuimage.GPUImage

/**
 * First step of the chain: puts the background bitmap into imgBG, center-cropped, then requests
 * the bottom effect layer. selectedItemPos must be non-null here.
 */
class FilteredImageTarget(private val screen: ProfileEditScreen) : CustomTarget<Bitmap?>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
        screen.binding!!.imgBG.setScaleType(GPUImage.ScaleType.CENTER_CROP)
        screen.binding!!.imgBG.setImage(resource)

        // Background is set; continue with the bottom effect layer
        Glide
            .with(screen)
            .asBitmap()
            .load(ApiActivity.selectedItems.get(ApiActivity.selectedItemPos!!)?.imageEffectBottomImage)
            .into(TopImageLoadTarget(screen))
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        screen.binding!!.llLoader.visibility = View.GONE
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        screen.binding!!.llLoader.visibility = View.GONE
    }
}
