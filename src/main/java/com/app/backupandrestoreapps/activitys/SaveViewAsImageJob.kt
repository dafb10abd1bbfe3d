/*
 * Runs after an export. It deletes a temporary PNG under the public Pictures folder if one exists,
 * dismisses the screen's progress dialog and hides its export image view. It then shows a dialog
 * through DialogHelper, passing the screen and three callbacks.
 */
package com.app.backupandrestoreapps.activitys

import android.os.Environment
import android.view.View
import helpers.DialogHelper
import java.io.File

class SaveViewAsImageJob(private val screen: ProfileEditScreen) {

    fun run() {
        // Remove the temporary image left by the export
        try {
            // The same path is built twice, for the check and for the delete. A failure in either
            // only prints the stack trace, so the UI steps below still run.
            if (
                File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path
                            + File.separator + "Profile Picture Border" + File.separator + "temp.png"
                ).exists()
            ) {
                (File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path
                            + File.separator + "Profile Picture Border" + File.separator + "temp.png"
                )).delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Both progressDialog and binding must already be set on the screen, or the double-bang
        // throws here.
        screen.progressDialog!!.dismiss()
        screen.binding!!.imvExport.visibility = View.GONE
        DialogHelper.getInstance()
            ?.showDialog(
                screen,
                ShareIntentAction(screen),
                NoOpAction,
                ShareIntentCallback(screen),
                false,
                true
            )
    }
}
