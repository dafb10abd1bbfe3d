/*
 * Saves imgBG's filtered image as temp.png and shows the returned URI in imvExport.
 */
package com.app.backupandrestoreapps.activitys

import android.net.Uri
import android.view.View

fun ProfileEditScreen.showPreviewUri(uri: Uri?) {
    binding!!.imvExport.visibility = View.VISIBLE
    // Clearing first drops the old image even when the URI repeats.
    binding!!.imvExport.setImageBitmap(null)
    binding!!.imvExport.setImageURI(uri)
}

suspend fun ProfileEditScreen.ImagePreviewCoroutine() {


                binding!!.imgBG.saveToPictures("Profile Picture Border", "temp.png") { showPreviewUri(it) }
}
