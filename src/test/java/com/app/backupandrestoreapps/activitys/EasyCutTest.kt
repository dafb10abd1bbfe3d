/*
 * Each test seeds AppSettings with a drawn 800x400 bitmap and opens ActivityEasyCut through its
 * intent. settle then waits until the activity's lifecycleScope has no active child jobs. Touches
 * are built as raw MotionEvents and sent to drawingImageView. screen turns layer coordinates into
 * screen coordinates with the view's current translation and zoom, so strokes stay on target after
 * zooming. Assertions read pixels of fillBitmap, the working layer (320x160 for a new picture,
 * full size when re-editing), or of outputBitmap after Done.
 */
package com.app.backupandrestoreapps.activitys

import android.content.Intent
import android.graphics.*
import android.media.ExifInterface
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent.*
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.app.backupandrestoreapps.*
import kotlinx.coroutines.job
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import utils.AppSettings
import java.io.File

/** The cut-out screen on an 800x400 picture (layer 320x160): white, grey strip x < 40, red square 120..200 x 40..120. */
@RunWith(RobolectricTestRunner::class)
class EasyCutTest {
    /**
     * The strip's grey differs from white just enough that the default magic tolerance keeps it
     * and a higher one clears it.
     */
    private val grey = Color.rgb(220, 220, 220)
    private lateinit var activity: ActivityEasyCut
    private val b get() = activity.binding!!

    @Before
    fun cutOutScreen() {
        AppSettings.setCroppedBitmap(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            Canvas(this).apply { drawRect(0f, 0f, 100f, 400f, Paint().apply { color = grey }); drawRect(300f, 100f, 500f, 300f, Paint().apply { color = Color.RED }) }
        })
        // With no edited image the screen makes a fresh cut on the scaled layer; the re-edit test
        // sets one instead.
        AppSettings.setEditedImage(null)
        // Cleared so an output left by an earlier test cannot satisfy the Done assertions.
        ActivityEasyCut.outputBitmap = null
        val uri = Uri.parse("content://media/external/images/media/1")
        // The same content URI goes in both extras; the EXIF test later replaces only ImagePath
        // with a real file.
        reopen(Intent(RuntimeEnvironment.getApplication(), ActivityEasyCut::class.java).putExtra("loadimg", uri).putExtra("ImagePath", uri))
    }

    private fun reopen(intent: Intent) {
        activity = open(intent)
        settle()
    }

    private fun pixel(x: Int, y: Int) = activity.fillBitmap!!.getPixel(x, y)
    /**
     * A pixel counts as cleared when its alpha is 0, whatever its colour channels hold.
     */
    private fun cleared(x: Int, y: Int, of: Bitmap = activity.fillBitmap!!) = Color.alpha(of.getPixel(x, y)) == 0

    /** Until the screen's own work (fills, auto cut, Done) has ended. */
    private fun settle() = waitFor { activity.lifecycleScope.coroutineContext.job.children.none { it.isActive } }

    private fun touch(action: Int, vararg at: Pair<Float, Float>) {
        // Pointer ids follow the array index, so the first point is pointer 0 and a second one is
        // pointer 1, as a two-finger gesture needs.
        val properties = Array(at.size) { PointerProperties().apply { id = it } }
        val coords = Array(at.size) { PointerCoords().apply { x = at[it].first; y = at[it].second } }
        val t = SystemClock.uptimeMillis()
        // One event carries every given point; the trailing arguments set meta and button state 0,
        // precision 1, and device, edge flags, source and flags 0.
        b.drawingImageView.dispatchTouchEvent(obtain(t, t, action, at.size, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    /** A layer point on screen, through the view's translation and zoom. */
    private fun screen(x: Int, y: Int, dy: Float = 0f): Pair<Float, Float> {
        val t = b.drawingImageView.getTransForm()
        val zoom = b.drawingImageView.getCurrentZoom()
        // For example, with zoom 2 and translation (10, 5), layer point (160, 80) lands at (330,
        // 165); dy shifts only the screen y.
        return x * zoom + t.x to y * zoom + t.y + dy
    }

    /** The centre of the marker that BrushView draws, on screen. */
    private fun marker(): PointF {
        val shot = Bitmap.createBitmap(b.brushView.width, b.brushView.height, Bitmap.Config.ARGB_8888).also { b.brushView.draw(Canvas(it)) }
        // The centre is the middle of the bounding box of every non-transparent pixel, so anything
        // else BrushView draws moves it, and min fails if nothing is drawn.
        val drawn = (0 until shot.width * shot.height).filter { Color.alpha(shot.getPixel(it % shot.width, it / shot.width)) > 0 }
        fun mid(of: List<Int>) = (of.min() + of.max()) / 2f
        return PointF(mid(drawn.map { it % shot.width }), mid(drawn.map { it / shot.width }))
    }

    private fun stroke(vararg points: Pair<Int, Int>) {
        // All points are mapped before any event is sent, so each uses the zoom and translation
        // from before the stroke.
        val at = points.map { screen(it.first, it.second) }
        // The stroke is down at the first point, a move to every point including the first, and up
        // at the last; settle then waits for the screen's work.
        touch(ACTION_DOWN, at.first())
        at.forEach { touch(ACTION_MOVE, it) }
        touch(ACTION_UP, at.last())
        settle()
    }

    @Test
    fun eraseStrokeClearsUndoRedoStepThroughItAndRestoreBringsBack() {
        b.eraseButton.performClick()
        // Layer 130..190 at y 80 crosses the red square, so 160 clears while the white at 280
        // stays.
        stroke(130 to 80, 190 to 80)
        assertTrue(cleared(160, 80))
        assertEquals(Color.WHITE, pixel(280, 80))
        b.undoButton.performClick()
        // Undo brings back the red the stroke removed; redo clears it again.
        assertEquals(Color.RED, pixel(160, 80))
        b.redoButton.performClick()
        assertTrue(cleared(160, 80))
        b.restoreButton.performClick()
        stroke(130 to 80, 190 to 80)
        // Restore along the same path paints the picture's red back in, so it restores from the
        // picture, not just the undo history.
        assertEquals(Color.RED, pixel(160, 80))
    }

    @Test
    fun magicTapClearsConnectedColourAndToleranceRedoesIt() {
        b.magicEraseButton.performClick()
        // A magic tap lands toolbarHeight above the finger, so the finger goes that much lower.
        val at = screen(250, 20, activity.toolbarHeight)
        touch(ACTION_DOWN, at)
        touch(ACTION_UP, at)
        settle()
        // The marker shows where the tap lands.
        val (x, y) = screen(250, 20)
        val m = marker()
        // The marker's centre must sit within 2 px of the landing point on both axes.
        assertTrue(Math.abs(m.x - x) < 2 && Math.abs(m.y - y) < 2)
        // The tap at layer (250, 20) is on white, so the connected white clears as far as the
        // corner (319, 159), while red and the grey strip stay at the default tolerance.
        assertTrue(cleared(250, 20) && cleared(319, 159))
        assertEquals(Color.RED, pixel(160, 80))
        assertEquals(grey, pixel(20, 80))
        b.magicThresholdSeekBar.progress = 50
        // Setting progress alone does not end a drag, so the stop-tracking call is made by hand
        // through the shadow.
        shadowOf(b.magicThresholdSeekBar).onSeekBarChangeListener.onStopTrackingTouch(b.magicThresholdSeekBar)
        settle()
        // At tolerance 50 the grey counts as near the tapped white and clears too, as far as (0,
        // 0); red still stays.
        assertTrue(cleared(20, 80) && cleared(0, 0))
        assertEquals(Color.RED, pixel(160, 80))
    }

    @Test
    fun lassoKeepsOnlyTheInside() {
        b.lassoButton.performClick()
        // A lasso around the grey strip, given up for a pinch, leaves nothing behind.
        touch(ACTION_DOWN, screen(5, 5))
        listOf(35 to 5, 35 to 150, 5 to 150).forEach { touch(ACTION_MOVE, screen(it.first, it.second)) }
        // The second finger going down turns the lasso gesture into a pinch; shifting 1 into the
        // index bits marks pointer index 1.
        touch(ACTION_POINTER_DOWN or (1 shl ACTION_POINTER_INDEX_SHIFT), screen(35, 5), screen(35, 150))
        touch(ACTION_POINTER_UP or (1 shl ACTION_POINTER_INDEX_SHIFT), screen(35, 5), screen(35, 150))
        touch(ACTION_UP, screen(35, 5))
        // A closed square over layer 110..210 x 30..130 encloses the red square and some white;
        // everything outside it clears.
        stroke(110 to 30, 210 to 30, 210 to 130, 110 to 130, 110 to 30)
        assertTrue(cleared(20, 80))
        assertEquals(Color.RED, pixel(160, 80))
        // (115, 35) is inside the lasso but off the red, so white inside is kept too.
        assertEquals(Color.WHITE, pixel(115, 35))
        assertTrue(cleared(250, 20))
    }

    @Test
    fun pinchZoomMovesTheStrokeWithThePictureAndFitResets() {
        val fit = b.drawingImageView.getCurrentZoom()
        b.zoomButton.performClick()
        val (cx, cy) = screen(160, 80)
        // Shifting 1 into the pointer index bits marks pointer index 1 as the finger going down or
        // up.
        val second = 1 shl ACTION_POINTER_INDEX_SHIFT
        touch(ACTION_DOWN, cx - 20 to cy)
        touch(ACTION_POINTER_DOWN or second, cx - 20 to cy, cx + 20 to cy)
        // The fingers move from 40 px apart to 80 px apart, doubling the span, which gives the
        // doubled zoom asserted below.
        touch(ACTION_MOVE, cx - 40 to cy, cx + 40 to cy)
        touch(ACTION_POINTER_UP or second, cx - 40 to cy, cx + 40 to cy)
        touch(ACTION_UP, cx - 40 to cy)
        // Picking a tool shows its panel, which resizes the view; the zoom stays.
        b.eraseButton.performClick()
        idle()
        assertEquals(2 * fit, b.drawingImageView.getCurrentZoom(), 0.01f)
        // On the zoomed view this stroke must still land on layer (150, 60), so screen follows the
        // new zoom; (150, 90), 30 layer px below, stays red.
        stroke(150 to 60, 150 to 61)
        assertTrue(cleared(150, 60))
        assertEquals(Color.RED, pixel(150, 90))
        b.fitButton.performClick()
        // Fit returns to the zoom read before the pinch.
        assertEquals(fit, b.drawingImageView.getCurrentZoom(), 0.001f)
    }

    @Test
    fun autoCutKeepsTheForegroundAndDoneOpensTheEditorWithTheCutOutAtTheOriginalSize() {
        b.aiEraseButton.performClick()
        // The auto cut runs in lifecycleScope, so settle waits for it before pixels are read.
        settle()
        assertEquals(Color.RED, pixel(160, 80))
        assertTrue(cleared(20, 80))
        // The tools, undo and redo stay usable, and undo replays the auto cut's step.
        assertTrue(listOf(b.eraseButton, b.magicEraseButton, b.restoreButton, b.zoomButton).all { it.isClickable })
        b.undoButton.performClick()
        // After the auto cut is undone, redo must be enabled; redoing restores the cut before the
        // manual stroke.
        assertTrue(b.redoButton.isEnabled)
        b.redoButton.performClick()
        b.eraseButton.performClick()
        stroke(130 to 80, 190 to 80)
        assertTrue(cleared(160, 80))
        b.undoButton.performClick()
        assertEquals(Color.RED, pixel(160, 80))
        // (300, 150) is background and still cleared: undo took back only the erase stroke, not
        // the auto cut.
        assertTrue(cleared(300, 150))

        b.eraseSizeSeekBar.progress = 0
        // At brush size 0 this vertical stroke at layer x 130 runs 45..115 through the red
        // square's left part; scaled back, that is picture x 325, y 112..288.
        stroke(130 to 45, 130 to 115)
        b.nextButton.performClick()
        settle()
        // Done starts the editor and finishes this screen; opened takes the started intent off the
        // queue.
        assertEquals(ProfileEditScreen::class.java.name, activity.opened())
        assertTrue(activity.isFinishing)
        val out = ActivityEasyCut.outputBitmap!!
        // The output comes back at the picture's 800x400, though editing was on the 320x160 layer.
        assertEquals(800 to 400, out.width to out.height)
        // (325, 200) is the stroke scaled back by 2.5 and (700, 50) is background cleared by the
        // auto cut; (450, 200) lies inside the red square.
        assertTrue(cleared(325, 200, out) && cleared(700, 50, out))
        assertEquals(Color.RED, out.getPixel(450, 200))
    }

    @Test
    fun closeAsksAndCancelKeepsEditingAlsoWhenReEditing() {
        // With an edited image set, the reopened screen re-edits it, so the layer is the full-size
        // picture.
        AppSettings.setEditedImage(AppSettings.currentBitmap())
        reopen(activity.intent)
        // Re-editing works on the picture itself: the red square is at 300..500 x 100..300.
        b.eraseButton.performClick()
        activity.onBackPressedDispatcher.onBackPressed()
        // On this dialog the positive button keeps editing; the strokes and history that follow
        // show the screen stayed usable.
        press(AlertDialog.BUTTON_POSITIVE)
        stroke(350 to 200, 450 to 200)
        b.undoButton.performClick()
        assertEquals(Color.RED, pixel(400, 200))
        b.backButton.performClick()
        press(AlertDialog.BUTTON_POSITIVE)
        b.redoButton.performClick()
        // Redo still works after the second dialog, so keeping editing leaves the history intact.
        assertTrue(cleared(400, 200) && !activity.isFinishing)
        b.backButton.performClick()
        // The negative button closes the screen.
        press(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPhotoTurnedByItsExifIsRestoredAndCutOutUpright() {
        // A JPEG marked "turn 90 degrees": the layer becomes 160x320 with the red square at 40..119 x 120..199.
        val jpeg = File(RuntimeEnvironment.getApplication().cacheDir, "turned.jpg")
        // The 8x8 JPEG supplies only the orientation tag; the sizes and red square asserted below
        // are those of the 800x400 AppSettings bitmap turned a quarter.
        jpeg.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ExifInterface(jpeg.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "6"); saveAttributes() }
        // Copies the current intent and replaces only ImagePath, keeping the loadimg extra.
        reopen(Intent(activity.intent).putExtra("ImagePath", jpeg.path))
        assertEquals(160 to 320, activity.fillBitmap!!.width to activity.fillBitmap!!.height)
        b.eraseButton.performClick()
        stroke(60 to 160, 100 to 160)
        assertTrue(cleared(80, 160))
        b.restoreButton.performClick()
        stroke(60 to 160, 100 to 160)
        assertEquals(Color.RED, pixel(80, 160))
        b.nextButton.performClick()
        settle()
        val out = ActivityEasyCut.outputBitmap!!
        // Done scales back up to the upright 400x800; layer (80, 160) times 2.5 is picture (200,
        // 400), the red square's centre.
        assertEquals(400 to 800, out.width to out.height)
        assertEquals(Color.RED, out.getPixel(200, 400))
    }
}
