/*
 * Middle stage of the image chain. It hands the border bitmap to the screen through
 * setBorderBitmap and shows it in imgComboFrame2, then loads the same item's bgimage into
 * BackgroundCropTarget.
 */
package com.app.backupandrestoreapps.activitys

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.app.backupandrestoreapps.model.ItemDataApi
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class BackgroundImageTarget(private val screen: ProfileEditScreen, private val position: Int) :
    CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
        screen.binding!!.llLoader.visibility = View.GONE
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
        // On success the loader stays visible, because the next target hides it when the
        // background arrives.
        screen.setBorderBitmap(resource)
        screen.binding!!.imgComboFrame2.setImageBitmap(resource)

        // A null item gives Glide a null model for the next load.
        val item: ItemDataApi? = ApiActivity.selectedItems[position]
        Glide.with(screen).asBitmap().load(item?.bgimage)
            .into(BackgroundCropTarget(screen))
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        screen.binding!!.llLoader.visibility = View.GONE
    }
}
