/*
 * First stage of the image chain. It stores the loaded top-effect bitmap in overlayBitmap and
 * shows it in imgComboFrame1, then loads the same item's bottom-effect image into
 * BackgroundImageTarget, which carries the chain on.
 */
package com.app.backupandrestoreapps.activitys

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.app.backupandrestoreapps.model.ItemDataApi
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ImageEffectBottomTarget(private val screen: ProfileEditScreen, private val position: Int) :
    CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
        screen.binding!!.llLoader.visibility = View.GONE
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
        screen.overlayBitmap = resource
        screen.binding!!.imgComboFrame1.setImageBitmap(resource)

        // ApiActivity.selectedItems is read again at each stage, so position must still point at
        // the same item while the whole chain runs.
        val item: ItemDataApi? = ApiActivity.selectedItems[position]
        Glide.with(screen).asBitmap().load(item?.imageEffectBottomImage)
            .into(BackgroundImageTarget(screen, position))

    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        screen.binding!!.llLoader.visibility = View.GONE
    }
}
