/*
 * Does the same launch as ShareIntentAction. It reads ApiActivity.imageUrl when invoked, so the
 * value must already be set; the size extra is fixed at "1:1".
 */
package com.app.backupandrestoreapps.activitys

import android.content.Intent

class ShareIntentCallback(private val screen: ProfileEditScreen) : () -> Unit {
    override fun invoke() {
        // open ActivityShare and pass image URL & size
        val intent = Intent(screen, ActivityShare::class.java)
        intent.putExtra("image_url", ApiActivity.imageUrl)
        intent.putExtra("img_size", "1:1")
        screen.startActivity(intent)
    }
}
