/*
 * Action that launches the share screen. It reads ApiActivity.imageUrl only when invoked, so that
 * value must be set beforehand; the size extra is always "1:1".
 */
package com.app.backupandrestoreapps.activitys

import android.content.Intent

class ShareIntentAction(private val screen: ProfileEditScreen) : () -> Unit {
    override fun invoke() {
        // open ActivityShare and pass image URL & size
        val intent = Intent(screen, ActivityShare::class.java)
        intent.putExtra("image_url", ApiActivity.imageUrl)
        intent.putExtra("img_size", "1:1")
        screen.startActivity(intent)
    }
}
