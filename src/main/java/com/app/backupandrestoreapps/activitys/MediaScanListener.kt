/*
 * Scanner client that ignores the connection event and only logs each completed path at error
 * level under tag "TAG".
 */
package com.app.backupandrestoreapps.activitys

import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log

class MediaScanListener : MediaScannerConnection.MediaScannerConnectionClient {
    override fun onMediaScannerConnected() {}
    override fun onScanCompleted(path: String, uri: Uri) {
        Log.e("TAG", "onScanCompleted: $path")
    }
}
