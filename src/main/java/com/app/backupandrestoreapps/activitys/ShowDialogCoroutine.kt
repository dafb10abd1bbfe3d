/*
 * Shows progressDialog, which must be non-null, then suspends for 200 ms.
 */
package com.app.backupandrestoreapps.activitys

import kotlinx.coroutines.delay

suspend fun ProfileEditScreen.ShowDialogCoroutine() {
                progressDialog!!.show()
                delay(200)
}
