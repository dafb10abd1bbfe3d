package com.app.backupandrestoreapps.activitys

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.MotionEvent.PointerCoords
import android.view.MotionEvent.PointerProperties
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import utils.AppSettings

/**
 * The cut-out screen (jobs 7 and 8) on an 800x400 picture, shown at 320x160 (scale 0.4): white, a
 * light grey strip at the left (x < 40) and a red square (120..200, 40..120).
 * Coordinates below are those of the edited layer.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EasyCutTest {
    private val grey = Color.rgb(220, 220, 220)
    private val original = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.WHITE)
        Canvas(this).drawRect(0f, 0f, 100f, 400f, Paint().apply { color = grey })
        Canvas(this).drawRect(300f, 100f, 500f, 300f, Paint().apply { color = Color.RED })
    }
    private lateinit var activity: ActivityEasyCut
    private val b get() = activity.binding!!

    @Before
    fun open() {
        AppSettings.setCroppedBitmap(original)
        AppSettings.setEditedImage(null)
        ActivityEasyCut.outputBitmap = null
        val uri = Uri.parse("content://media/external/images/media/1")
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityEasyCut::class.java)
            .putExtra("loadimg", uri).putExtra("ImagePath", uri)
        activity = Robolectric.buildActivity(ActivityEasyCut::class.java, intent).setup().get()
        settle()
    }

    private fun pixel(x: Int, y: Int) = activity.fillBitmap!!.getPixel(x, y)

    /** Runs the main looper until the work the screen launched (fills, auto cut, Done) has ended. */
    private fun settle() {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.lifecycleScope.coroutineContext.job.children.none { it.isActive }) return
            Thread.sleep(10)
        }
        error("timed out")
    }

    private fun event(action: Int, vararg at: Pair<Float, Float>): MotionEvent {
        val properties = Array(at.size) { PointerProperties().apply { id = it } }
        val coords = Array(at.size) { PointerCoords().apply { x = at[it].first; y = at[it].second } }
        val time = SystemClock.uptimeMillis()
        return MotionEvent.obtain(time, time, action, at.size, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    /** Screen point of a layer point, through the view's current translation and zoom. */
    private fun screen(x: Int, y: Int, dy: Float = 0f): Pair<Float, Float> {
        val t = b.drawingImageView.getTransForm()
        val zoom = b.drawingImageView.getCurrentZoom()
        return Pair(x * zoom + t.x, y * zoom + t.y + dy)
    }

    private fun stroke(vararg points: Pair<Int, Int>) {
        val at = points.map { screen(it.first, it.second) }
        b.drawingImageView.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, at.first()))
        at.forEach { b.drawingImageView.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, it)) }
        b.drawingImageView.dispatchTouchEvent(event(MotionEvent.ACTION_UP, at.last()))
        settle()
    }

    /** A magic tap lands toolbarHeight above the finger, so the finger goes that much lower. */
    private fun tap(x: Int, y: Int) {
        val at = screen(x, y, activity.toolbarHeight)
        b.drawingImageView.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, at))
        b.drawingImageView.dispatchTouchEvent(event(MotionEvent.ACTION_UP, at))
        settle()
    }

    private fun autoCut() {
        b.aiEraseButton.performClick()
        settle()
    }

    @Test
    fun eraseStrokeClearsAndRestoreBringsBack() {
        b.eraseButton.performClick()
        stroke(130 to 80, 190 to 80)
        assertEquals(0, Color.alpha(pixel(160, 80)))
        assertEquals(Color.WHITE, pixel(280, 80))
        b.restoreButton.performClick()
        stroke(130 to 80, 190 to 80)
        assertEquals(Color.RED, pixel(160, 80))
    }

    @Test
    fun undoAndRedoStepThroughTheHistory() {
        b.eraseButton.performClick()
        stroke(130 to 80, 190 to 80)
        b.undoButton.performClick()
        assertEquals(Color.RED, pixel(160, 80))
        b.redoButton.performClick()
        assertEquals(0, Color.alpha(pixel(160, 80)))
    }

    @Test
    fun magicTapClearsConnectedColourAndToleranceRedoesIt() {
        b.magicEraseButton.performClick()
        tap(250, 20)
        assertEquals(0, Color.alpha(pixel(250, 20)))
        assertEquals(0, Color.alpha(pixel(319, 159)))
        assertEquals(Color.RED, pixel(160, 80))
        assertEquals(grey, pixel(20, 80))
        b.magicThresholdSeekBar.progress = 50
        shadowOf(b.magicThresholdSeekBar).onSeekBarChangeListener.onStopTrackingTouch(b.magicThresholdSeekBar)
        settle()
        assertEquals(0, Color.alpha(pixel(20, 80)))
        assertEquals(0, Color.alpha(pixel(0, 0)))
        assertEquals(Color.RED, pixel(160, 80))
    }

    @Test
    fun lassoKeepsOnlyTheInside() {
        b.lassoButton.performClick()
        stroke(110 to 30, 210 to 30, 210 to 130, 110 to 130, 110 to 30)
        assertEquals(Color.RED, pixel(160, 80))
        assertEquals(Color.WHITE, pixel(115, 35))
        assertEquals(0, Color.alpha(pixel(250, 20)))
    }

    @Test
    fun pinchZoomMovesTheStrokeWithThePictureAndFitResets() {
        val fit = b.drawingImageView.getCurrentZoom()
        b.zoomButton.performClick()
        val view = b.drawingImageView
        val (cx, cy) = screen(160, 80)
        val second = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, cx - 20 to cy))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or second, cx - 20 to cy, cx + 20 to cy))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, cx - 40 to cy, cx + 40 to cy))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or second, cx - 40 to cy, cx + 40 to cy))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, cx - 40 to cy))
        assertEquals(2 * fit, view.getCurrentZoom(), 0.01f)
        b.eraseButton.performClick()
        stroke(150 to 60, 150 to 61)
        assertEquals(0, Color.alpha(pixel(150, 60)))
        assertEquals(Color.RED, pixel(150, 90))
        b.fitButton.performClick()
        assertEquals(fit, view.getCurrentZoom(), 0.001f)
    }

    @Test
    fun autoCutKeepsTheForegroundAndLeavesTheToolsUsable() {
        autoCut()
        assertEquals(Color.RED, pixel(160, 80))
        assertEquals(0, Color.alpha(pixel(20, 80)))
        assertTrue(listOf(b.eraseButton, b.magicEraseButton, b.restoreButton, b.zoomButton).all { it.isClickable })
        b.eraseButton.performClick()
        stroke(130 to 80, 190 to 80)
        assertEquals(0, Color.alpha(pixel(160, 80)))
        b.undoButton.performClick()
        assertEquals(Color.RED, pixel(160, 80))
        assertEquals(0, Color.alpha(pixel(300, 150)))
    }

    @Test
    fun doneOpensTheEditorWithTheCutOutAtTheOriginalSize() {
        autoCut()
        b.eraseButton.performClick()
        b.eraseSizeSeekBar.progress = 0
        stroke(130 to 45, 130 to 115)
        b.nextButton.performClick()
        settle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ProfileEditScreen::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
        val out = ActivityEasyCut.outputBitmap!!
        assertEquals(800 to 400, out.width to out.height)
        assertEquals(0, Color.alpha(out.getPixel(325, 200)))
        assertEquals(Color.RED, out.getPixel(450, 200))
        assertEquals(0, Color.alpha(out.getPixel(700, 50)))
    }
}
