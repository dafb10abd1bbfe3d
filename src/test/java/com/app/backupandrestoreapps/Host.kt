/*
 * Robolectric tests share these top-level helpers. The main looper is paused, so nothing posted or
 * delayed runs until idle or waitFor moves its clock. waitFor alternates clock steps with short
 * real sleeps, so work on background threads can finish and post back. The other helpers open
 * activities through their lifecycle, take the last started intent, tap list rows, press buttons
 * on the latest dialog and write PNG files.
 */
package com.app.backupandrestoreapps

import android.app.*
import android.content.Intent
import android.content.pm.ConfigurationInfo
import android.graphics.Bitmap
import android.os.*
import android.view.MotionEvent
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

// What the tests share: the main looper's clock, taps, dialogs and files.

fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Runs the clock in 50 ms steps, with real time for background work, until [done]. */
fun waitFor(done: () -> Boolean) {
    repeat(1000) {
        idle(50)
        if (done()) return
        Thread.sleep(10)
    }
    // After 1000 rounds, 50 s of looper time and at least 10 s of real sleep, the wait gives up.
    throw AssertionError("timed out")
}

/** GPUImageView (the editor) needs the host to report OpenGL ES 2, as a phone does. */
fun glHost() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java))
    .setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x20000 })

/**
 * setup runs create through resume and makes the activity visible, so its views are attached
 * before the test starts.
 */
inline fun <reified T : Activity> open(intent: Intent? = null): T = Robolectric.buildActivity(T::class.java, intent).setup().get()

/**
 * Takes the next started intent off the shadow's queue, so a second call returns the one after it,
 * or null.
 */
fun Activity.started() = shadowOf(this).nextStartedActivity

fun Activity.opened() = started()?.component?.className

/** A finger tap on the middle of the list's row [pos] once it has a size, then past the double-tap time. */
fun tapRow(list: RecyclerView, pos: Int) {
    waitFor { list.findViewHolderForAdapterPosition(pos)?.itemView?.let { it.width > 0 && it.height > 0 } == true }
    val v = list.findViewHolderForAdapterPosition(pos)!!.itemView
    val (x, y) = v.left + v.width / 2f to v.top + v.height / 2f
    val t = SystemClock.uptimeMillis()
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
    // Down and up 50 ms apart at the same point make a single tap.
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    idle(400)
}

fun press(button: Int) {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
    idle()
}

val savedFolder get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Profile Picture Border")

/**
 * Creates missing folders first and returns the file itself, so a caller can chain on the written
 * path.
 */
fun File.png(bitmap: Bitmap) = apply {
    parentFile!!.mkdirs()
    outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/**
 * A solid bitmap, square unless height is given, and fully transparent when color is 0.
 */
fun File.png(width: Int, height: Int = width, color: Int = 0) = png(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) })
