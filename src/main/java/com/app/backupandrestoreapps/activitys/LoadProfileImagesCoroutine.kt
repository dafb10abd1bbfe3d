package com.app.backupandrestoreapps.activitys

import android.graphics.Color
import com.app.backupandrestoreapps.model.ItemDataApi
import com.bumptech.glide.Glide
import kotlinx.coroutines.delay
import utils.AppSettings

/**
 * Starts the Glide chain and continues without waiting for it.
 */
suspend fun ProfileEditScreen.LoadProfileImagesCoroutine(position: Int) {
                delay(500) // small async non-blocking delay

                val item: ItemDataApi? = ApiActivity.selectedItems.get(position)
                Glide.with(this).asBitmap().load(item?.imageEffectTopImage)
                    .into(ImageEffectBottomTarget(this, position))


                ApiActivity.lastPos = -1

                val item11: ItemDataApi? = ApiActivity.selectedItems.get(position)
                // borderColor must be hex without '#', e.g. "FF0000". A null item or colour gives
                // "#null", which parseColor rejects: the current colour is then kept.
                try {
                    AppSettings.borderColor = Color.parseColor("#" + item11?.borderColor)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The offset is applied only when both the offset and the radius are set.
                AppSettings.shadowRadius?.let { radius ->
                    AppSettings.shadowOffset?.let { offset ->
                        updateGlow(offset, radius)
                    }
                }
}
