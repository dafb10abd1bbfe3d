package com.app.backupandrestoreapps.activitys

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Second step: draws the bottom effect layer, then requests the top one. The loader stays visible
 * until TopImageTarget completes or a load fails.
 */
class TopImageLoadTarget(private val screen: ProfileEditScreen) : CustomTarget<Bitmap?>() {
    override fun onResourceReady(resources: Bitmap, transition: Transition<in Bitmap?>?) {
        screen.binding!!.imgComboFrame2.setImageBitmap(resources)
        // Bottom effect layer is shown; now load the top effect layer
        Glide
            .with(screen)
            .asBitmap()
            .load(ApiActivity.selectedItems.get(ApiActivity.selectedItemPos!!)?.imageEffectTopImage)
            .into(TopImageTarget(screen))
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        screen.binding!!.llLoader.visibility = View.GONE
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        screen.binding!!.llLoader.visibility = View.GONE
    }
}
