/*
 * Runs an image cut-out editor: the picked bitmap is fitted to the screen, shown through
 * drawingImageView and edited with erase, restore, lasso, flood-fill and segmentation tools, then
 * the kept area is applied to the full-size original. Each touch is mapped from screen to bitmap
 * pixels through the view's zoom and translation and drawn live into fillBitmap via fillCanvas. On
 * release it becomes one entry in four index-aligned history lists. Every redraw clears
 * fillBitmap, lays down workingBitmap and replays those entries, so undo, redo and tool switches
 * all go through redrawCanvas. The next button scales fillBitmap up into AppSettings.maskBitmap,
 * cuts originalBitmap with it off the main thread and hands the result onward through the
 * companion's outputBitmap.
 */
package com.app.backupandrestoreapps.activitys

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.media.ExifInterface
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.app.backupandrestoreapps.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.segmentation.Segmentation
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions

import helpers.DialogHelper
import app.databinding.EasyCutBinding
import utils.AppSettings
import utils.LoadingDialog

import java.util.ArrayList
import java.util.LinkedList
import java.util.Vector

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Editing state lives in instance fields shared by the click handlers, the touch handler and the
 * coroutines; the companion holds bitmaps and flags reachable without an instance.
 */
class ActivityEasyCut : AppCompatActivity() {
    /**
     * Null until onCreate inflates the layout; nearly every method dereferences it with !!, so
     * none of them may run before onCreate.
     */
    var binding: EasyCutBinding? = null
    var progressDialog: LoadingDialog? = null
    /**
     * Holds the composited cut-out between the IO and Main steps of makeHighResolutionOutput.
     */
    private var sourceImage: Bitmap? = null
    /**
     * The stroke being drawn, in bitmap coordinates. commitPath stores this object in paths and
     * replaces it with a new Path, so stored strokes are not extended by later touches.
     */
    var currentPath: Path? = null
    /**
     * Base layer each redraw starts from. loadImage sets it up, commitFirstStroke bakes the oldest
     * stroke into it, and segmentation replaces it with the cut.
     */
    var workingBitmap: Bitmap? = null
    /**
     * Unedited copy of the image at working size; the restore shader, the green restore overlay
     * and discardPendingFill read original pixels from it at the same coordinates.
     */
    private var patternBitmap: Bitmap? = null
    private var currentTool: Int? = null
    /**
     * Pixels changed by the current fill; commitPath moves this vector into pointHistory and
     * starts a new one, so a fill can later be replayed or reverted pixel by pixel.
     */
    private var currentPoints: Vector<Point>? = null
    private var isEdited = false
    private var isCropping = false
    var isTouchActive = false
    var pendingBitmap: Bitmap? = null
    var autoeraseimage: Bitmap? = null
    /**
     * Active tool code. Beside the codes listed at redrawCanvas, 3 and 4 are the fill modes, which
     * commitPath stores as 6.
     */
    var toolMode = 1
    /**
     * pointCount counts move events of the current stroke up to maxPoints; reaching 20 sets
     * isBrushReady, after which a second finger no longer cancels the stroke.
     */
    var pointCount = 0
    private var maxPoints = 20
    private var isInitialized = false
    /**
     * Largest per-channel difference colorsMatch accepts. The slider sets it, and each flood-fill
     * touch resets it to 25 before filling.
     */
    var tolerance = 50
    /**
     * When paths reaches this many entries, commitPath bakes the oldest into workingBitmap and
     * drops it from history.
     */
    private var maxHistory = 10000
    /**
     * paths, toolTypes, strokeWidths and pointHistory hold one entry per committed action at the
     * same index; every add or remove touches all four, and the four redo lists mirror them, so
     * all must keep the same length.
     */
    private var strokeWidths = Vector<Int>()
    private var toolTypes = Vector<Int>()
    private val paths = ArrayList<Path>()
    private var redoWidths = Vector<Int>()
    private var redoTypes = Vector<Int>()
    private val redoPaths = ArrayList<Path>()
    private val redoPoints = ArrayList<Vector<Point>>()
    private val pointHistory = ArrayList<Vector<Point>>()
    /**
     * Brush diameter in screen pixels, set from the size slider as progress + 20 (20 to 170); the
     * preview circle uses half of it as radius.
     */
    var brushRadius = 70f
    var isBrushReady = false
    /**
     * 0 when idle, 1 while a stroke is being drawn, 5 while a gesture pans or cancels. undo, redo,
     * resetZoom and applyHighResMode act only at 0.
     */
    var touchState = 0
    var toolbarHeight = 0f
    /**
     * Stroke width in bitmap pixels, fixed at stroke start: brushRadius 70 at zoom 2 gives 35.
     */
    private var strokeWidthPx = 0
    /**
     * Seed of the last fill in bitmap coordinates, reused when the tolerance slider re-runs that
     * fill.
     */
    var lastFillX = 0
    var lastFillY = 0
    /**
     * The bitmap shown in drawingImageView; fillCanvas draws into it, so all live previews and
     * redraws land here.
     */
    var fillBitmap: Bitmap? = null
    var fillCanvas: Canvas? = null
    var touchX = 0f
    var touchY = 0f
    private var displayDensity = 0
    private var screenHeight = 0
    private var screenWidth = 0
    /**
     * Set by the tolerance slider so the next fill first reverts the previous one instead of
     * stacking on top of it.
     */
    var needsFill = false
    /**
     * True once a fill started on a valid pixel; the tolerance slider re-applies a fill only while
     * it is set.
     */
    var hasStroke = false
    private var isScaled = false
    var isMoveMode = false
    /**
     * Becomes true once a stroke point lands inside the bitmap; strokes that never do are not
     * committed at release.
     */
    var isInsideDrawn = false
    private var startX = 0
    private var startY = 0
    private var screenSize: Point? = null

    /**
     * The binding is inflated first, since loadAd, the listeners and initViews all use it. The
     * back-press callback routes system back to the same discard dialog as the back button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EasyCutBinding.inflate(LayoutInflater.from(this))
        setContentView(binding!!.rootView)
        DialogHelper.getInstance()?.attach(this)
        loadAd()
        setupClickListeners()
        initViews()
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showDiscardDialog()
            }
        })
    }

    /**
     * Fills screenWidth and screenHeight, which createScaledBitmap reads, so initViews calls it
     * before loadImage; screenSize centres the first brush preview.
     */
    fun initScreenMetrics() {
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        screenSize = point

        // toolbarHeight is 66dp in pixels: 181.5 at density 2.75.
        displayDensity = resources.displayMetrics.density.toInt()
        toolbarHeight = 66 * resources.displayMetrics.density

        val frame = Rect()
        window.decorView.getWindowVisibleDisplayFrame(frame)
        screenWidth = point.x
        screenHeight = point.y
    }

    private fun showDiscardDialog() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialog)
        builder.setTitle("Discard")
        builder.setMessage("If you discard your work will unsaved!")
        builder.setCancelable(false)
        // "Cancel" is the positive button and only closes the dialog; "Discard" finishes the
        // activity. When re-editing, the working bitmap and AppSettings.editBitmap are dropped
        // only on Discard, so Cancel keeps editing.
        builder.setPositiveButton("Cancel") { dialog, _ ->
            dialog.dismiss()
        }
        builder.setNegativeButton("Discard") { dialog, _ ->
            if (AppSettings.isReEditing()) {
                workingBitmap = null
                AppSettings.editBitmap = null
            }
            dialog.dismiss()
            finish()
        }
        builder.create().show()
    }

    private fun setupClickListeners() {
        binding!!.fitButton.setOnClickListener {
            resetZoom()
        }
        binding!!.backButton.setOnClickListener {
            showDiscardDialog()
        }
        binding!!.undoButton.setOnClickListener {
            undo()
        }
        binding!!.redoButton.setOnClickListener {
            redo()
        }
        // Finishes editing with the same state changes as enterCropMode, then applyHighResMode
        // builds the output. toolMode is set to 1 before the redraw so the restore tint is left
        // out, then to 50, which sends applyHighResMode down its plain branch.
        binding!!.nextButton.setOnClickListener {
            try {
                progressDialog = LoadingDialog(this, "Please wait..")
                progressDialog!!.setCancelable(false)
                progressDialog!!.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            isBusy = true
            isLoading = true
            isCropping = false
            binding!!.brushView.isMoveMode = true
            toolMode = 1
            if (paths.size > 0) {
                redrawCanvas(false)
            }
            toolMode = 50
            binding!!.drawingImageView.setPan(true)
            isMoveMode = true
            binding!!.brushView.setMode(9)
            binding!!.brushView.invalidate()
            applyHighResMode()
        }
        binding!!.lassoButton.setOnClickListener {
            resetToolColors()
            enterLassoMode()
            binding!!.lassoImage.setColorFilter(ContextCompat.getColor(this, R.color.textTitleColor))
            binding!!.textView14.setTextColor(ContextCompat.getColor(this, R.color.textTitleColor))
        }
        binding!!.eraseButton.setOnClickListener {
            resetToolColors()
            enterDrawMode()
            binding!!.eraseImage.setColorFilter(ContextCompat.getColor(this, R.color.textTitleColor))
            binding!!.textView15.setTextColor(ContextCompat.getColor(this, R.color.textTitleColor))
        }
        binding!!.restoreButton.setOnClickListener {
            resetToolColors()
            enterRestoreMode()
            binding!!.restoreImage.setColorFilter(ContextCompat.getColor(this, R.color.textTitleColor))
            binding!!.textView16.setTextColor(ContextCompat.getColor(this, R.color.textTitleColor))
        }
        // Runs automatic segmentation. This and the other tool buttons stop taking clicks while it
        // runs, so no stroke is drawn into fillBitmap as it is rebuilt; the failure listener turns
        // them back on.
        binding!!.aiEraseButton.setOnClickListener {
            resetToolColors()
            isCropping = true
            isEdited = false
            isBusy = false
            isLoading = true
            binding!!.brushView.isMoveMode = false
            binding!!.aiEraseButton.isClickable = false
            binding!!.drawingImageView.setPan(true)
            isMoveMode = true
            toolMode = 50
            binding!!.brushView.setMode(0)
            binding!!.brushView.invalidate()
            startSegmentation()
            binding!!.eraseButton.isClickable = false
            binding!!.magicEraseButton.isClickable = false
            binding!!.restoreButton.isClickable = false
            binding!!.zoomButton.isClickable = false
            binding!!.eraseDetailsLayout.visibility = View.GONE
            binding!!.magicDetailsLayout.visibility = View.GONE
        }
        binding!!.magicEraseButton.setOnClickListener {
            resetToolColors()
            enterFloodMode()
            binding!!.magicImage.setColorFilter(ContextCompat.getColor(this, R.color.textTitleColor))
            binding!!.textView17.setTextColor(ContextCompat.getColor(this, R.color.textTitleColor))
        }
        binding!!.zoomButton.setOnClickListener {
            resetToolColors()
            enterCropMode()
            binding!!.zoomImage.setColorFilter(ContextCompat.getColor(this, R.color.textTitleColor))
            binding!!.textView18.setTextColor(ContextCompat.getColor(this, R.color.textTitleColor))
        }
    }

    /**
     * Dims every tool icon and label; each tool handler then highlights only its own pair.
     */
    fun resetToolColors() {
        binding!!.magicImage.setColorFilter(ContextCompat.getColor(this, R.color.textTitleColorAlpha))
        binding!!.eraseImage.setColorFilter(ContextCompat.getColor(this, R.color.textTitleColorAlpha))
        binding!!.lassoImage.setColorFilter(ContextCompat.getColor(this, R.color.textTitleColorAlpha))
        binding!!.restoreImage.setColorFilter(ContextCompat.getColor(this, R.color.textTitleColorAlpha))
        binding!!.zoomImage.setColorFilter(ContextCompat.getColor(this, R.color.textTitleColorAlpha))
        binding!!.textView18.setTextColor(ContextCompat.getColor(this, R.color.textTitleColorAlpha))
        binding!!.textView16.setTextColor(ContextCompat.getColor(this, R.color.textTitleColorAlpha))
        binding!!.textView14.setTextColor(ContextCompat.getColor(this, R.color.textTitleColorAlpha))
        binding!!.textView15.setTextColor(ContextCompat.getColor(this, R.color.textTitleColorAlpha))
        binding!!.textView17.setTextColor(ContextCompat.getColor(this, R.color.textTitleColorAlpha))
    }

    // Scanline flood fill from the seed point; filled pixels are recorded for undo.
    fun floodFill(targetBitmap: Bitmap, seedPoint: Point?, fillColor: Int, newColor: Int) {
        // A seed pixel with value 0 (transparent black) can never match in colorsMatch, so nothing
        // is filled; clearing hasStroke keeps the caller from committing an empty fill.
        if (fillColor == 0) {
            hasStroke = false
            return
        }

        // Each queued point seeds one horizontal run: pixels are filled westward from it, then
        // eastward from its right neighbour, and matching pixels directly above and below each
        // filled pixel are queued as new seeds.
        val queue = LinkedList<Point>()
        queue.add(seedPoint!!)

        while (queue.size > 0) {
            val current = queue.poll()
            // A queued point may have been filled by another run after it was queued, so it is
            // checked again here.
            if (colorsMatch(targetBitmap.getPixel(current.x, current.y), fillColor)) {
                val east = Point(current.x + 1, current.y)
                // With newColor 0, as applyFloodFillWithProgressBar passes, a filled pixel no
                // longer matches, so each pixel is filled at most once and the loops end. Example
                // with seed colour (200,100,50) and tolerance 25: a neighbour (220,90,60) is
                // filled, a neighbour (240,100,50) stops the run.
                while (current.x >= 0 && colorsMatch(
                        targetBitmap.getPixel(current.x, current.y),
                        fillColor
                    )
                ) {
                    targetBitmap.setPixel(current.x, current.y, newColor)
                    currentPoints!!.add(Point(current.x, current.y))

                    if (current.y > 0 && colorsMatch(
                            targetBitmap.getPixel(current.x, current.y - 1),
                            fillColor
                        )
                    ) {
                        queue.add(Point(current.x, current.y - 1))
                    }
                    if (current.y < targetBitmap.height - 1 && colorsMatch(
                            targetBitmap.getPixel(current.x, current.y + 1),
                            fillColor
                        )
                    ) {
                        queue.add(Point(current.x, current.y + 1))
                    }
                    current.x--
                }
                while (east.x < targetBitmap.width && colorsMatch(
                        targetBitmap.getPixel(east.x, east.y),
                        fillColor
                    )
                ) {
                    targetBitmap.setPixel(east.x, east.y, newColor)
                    currentPoints!!.add(Point(east.x, east.y))
                    if (east.y > 0 && colorsMatch(
                            targetBitmap.getPixel(east.x, east.y - 1),
                            fillColor
                        )
                    ) {
                        queue.add(Point(east.x, east.y - 1))
                    }
                    if (east.y < targetBitmap.height - 1 && colorsMatch(
                            targetBitmap.getPixel(east.x, east.y + 1),
                            fillColor
                        )
                    ) {
                        queue.add(Point(east.x, east.y + 1))
                    }
                    east.x++
                }
            }
        }
    }

    /**
     * Moves the newest entry of all four history lists onto the redo lists and rebuilds fillBitmap
     * from workingBitmap without it. Ignored during segmentation or while a touch is active.
     */
    fun undo() {
        if (!isCropping && touchState == 0) {
            hasStroke = false
            val pathCount = paths.size
            if (pathCount != 0) {
                // Removing the only entry leaves nothing to undo, so the button is disabled.
                if (pathCount == 1) {
                    binding!!.undoButton.isEnabled = false
                    binding!!.undoButton.alpha = 0.5f
                }
                binding!!.redoButton.alpha = 1.0f
                val index = pathCount - 1
                val removedHistory = pointHistory.removeAt(index)
                redoPoints.add(removedHistory)
                val removedPath = paths.removeAt(index)
                redoPaths.add(removedPath)
                val removedTool = toolTypes.removeAt(index)
                redoTypes.add(removedTool)
                val removedWidth = strokeWidths.removeAt(index)
                redoWidths.add(removedWidth)

                if (!binding!!.redoButton.isEnabled) {
                    binding!!.redoButton.isEnabled = true
                }
                redrawCanvas(false)
            }
        }
    }

    /**
     * Reverts the newest history entry if it is a fill (code 6): its pixels get their values back
     * from patternBitmap, and the entry leaves all four lists without going onto the redo lists.
     * Any other newest entry is left alone.
     */
    fun discardPendingFill() {
        if (paths.isNotEmpty()) {
            val index = paths.size - 1
            if (toolTypes[index] == 6) {
                val points = pointHistory[index]
                for (i in 0 until points.size) {
                    val p = points[i]
                    fillBitmap!!.setPixel(p.x, p.y, patternBitmap!!.getPixel(p.x, p.y))
                }
                pointHistory.removeAt(index)
                paths.removeAt(index)
                toolTypes.removeAt(index)
                strokeWidths.removeAt(index)
            }
        }
    }

    /**
     * Hands the brush centre, brushOffsetY and half of brushRadius to brushView and redraws it;
     * touch handling calls this on down and move.
     */
    fun updateBrushPreview(x: Float, y: Float) {
        binding!!.brushView.offset = brushOffsetY
        binding!!.brushView.centerX = x
        binding!!.brushView.centerY = y
        binding!!.brushView.radius = brushRadius / 2.0f
        binding!!.brushView.invalidate()
    }

    /**
     * Shifts the preview centre by the change in offset so it follows the slider: going from
     * offset 0 to 100 with centreY 500 moves it to 600.
     */
    fun updateBrushOffset() {
        binding!!.brushView.centerY =
            binding!!.brushView.centerY + (brushOffsetY.toFloat() - binding!!.brushView.offset)
        binding!!.brushView.offset = brushOffsetY
        binding!!.brushView.invalidate()
    }

    /**
     * Leaving restore mode, a redraw with a toolMode other than 2 wipes the green overlay; panning
     * is then turned off so drags draw a lasso.
     */
    fun enterLassoMode() {
        binding!!.eraseDetailsLayout.visibility = View.VISIBLE
        binding!!.magicDetailsLayout.visibility = View.INVISIBLE

        if (toolMode == 2) {
            toolMode = 7
            redrawCanvas(false)
        }

        binding!!.drawingImageView.setPan(false)
        isMoveMode = false
        toolMode = 7
        binding!!.brushView.setMode(3)
        binding!!.brushView.invalidate()
    }

    fun updateBrushRadius() {
        binding!!.brushView.radius = brushRadius / 2.0f
        binding!!.brushView.invalidate()
    }

    /**
     * Maps a screen touch to bitmap pixels: subtract brushOffsetY from y, subtract the view
     * translation, divide by zoom. Example: x 500, y 800, offset 100, translation (100, 50), zoom
     * 2 gives (200, 325). The point extends currentPath.
     */
    fun addStrokePoint(targetBitmap: Bitmap, x: Float, y: Float) {
        if (pointCount < maxPoints) {
            pointCount++
            if (pointCount == maxPoints) {
                isBrushReady = true
            }
        }

        val zoom = getCurrentZoom()
        val adjustedY = y - brushOffsetY
        val offset = getTransForm()!!

        val bitmapX = ((x - offset.x) / zoom.toDouble()).toFloat().toInt()
        val bitmapY = ((adjustedY - offset.y) / zoom.toDouble()).toFloat().toInt()

        // Both coordinates must be strictly above 0, so a point on row or column 0 does not count
        // as inside.
        if (!isInsideDrawn &&
            bitmapX > 0 && bitmapX < targetBitmap.width &&
            bitmapY > 0 && bitmapY < targetBitmap.height
        ) {
            isInsideDrawn = true
        }
        currentPath!!.lineTo(bitmapX.toFloat(), bitmapY.toFloat())
    }

    // Tool codes: 1 erase, 2 restore, 6 colour fill, 7 lasso, 50 move.
    fun redrawCanvas(previewOnly: Boolean) {
        // fillBitmap is cleared and repainted from workingBitmap, then every history entry is
        // replayed in order, so the result depends only on the base layer and the lists.
        fillCanvas!!.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        fillCanvas!!.drawBitmap(workingBitmap!!, 0.0f, 0.0f, null as Paint?)

        val size = paths.size
        for (i in 0 until size) {
            val width = strokeWidths[i]
            // currentTool keeps the previous entry's code when an index has no tool type.
            if (i < toolTypes.size && i >= 0) {
                currentTool = toolTypes[i]
            }

            val paint = Paint()
            paint.maskFilter = BlurMaskFilter(2.0f, BlurMaskFilter.Blur.INNER)

            when (currentTool) {
                // Erase: SRC with a transparent colour writes transparency along the stroke
                // instead of blending over it.
                1 -> {
                    paint.color = Color.TRANSPARENT
                    paint.style = Paint.Style.STROKE
                    paint.isAntiAlias = true
                    paint.strokeJoin = Paint.Join.ROUND
                    paint.strokeCap = Paint.Cap.ROUND
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
                    paint.strokeWidth = width.toFloat()
                    fillCanvas!!.drawPath(paths[i], paint)
                }

                // Restore: the shader paints patternBitmap's pixels at the same coordinates,
                // bringing back the original under the stroke.
                2 -> {
                    paint.strokeWidth = width.toFloat()
                    paint.style = Paint.Style.STROKE
                    paint.isAntiAlias = true
                    paint.strokeJoin = Paint.Join.ROUND
                    paint.strokeCap = Paint.Cap.ROUND

                    val shader = BitmapShader(
                        patternBitmap!!,
                        Shader.TileMode.REPEAT,
                        Shader.TileMode.REPEAT
                    )
                    paint.color = Color.WHITE
                    paint.shader = shader
                    fillCanvas!!.drawPath(paths[i], paint)
                }

                // Fill: the recorded pixels are cleared one by one; the stored path is not drawn
                // for this code.
                6 -> {
                    val points = pointHistory[i]
                    for (j in 0 until points.size) {
                        val p = points[j]
                        fillBitmap!!.setPixel(p.x, p.y, Color.TRANSPARENT)
                    }
                }

                // Lasso: a copy of the current result is taken, fillBitmap is cleared, the path is
                // filled with a default paint, and SRC_IN draws the copy only where the path was
                // filled, so everything outside the lasso is removed.
                7 -> {
                    val cutout = fillBitmap!!.copy(fillBitmap!!.config, true)
                    val cutoutCanvas = Canvas(cutout)
                    cutoutCanvas.drawBitmap(fillBitmap!!, 0.0f, 0.0f, null as Paint?)

                    val brushCanvas = Canvas(fillBitmap!!)
                    brushCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

                    val strokePaint = Paint()
                    brushCanvas.drawPath(paths[i], strokePaint)
                    strokePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                    brushCanvas.drawBitmap(cutout, 0.0f, 0.0f, strokePaint)
                }
            }
        }

        // In restore mode the whole image is shown again: patternBitmap under a semi-transparent
        // green wash, with the current result on top, so erased areas show tinted. previewOnly
        // skips this and also skips invalidating the view.
        if (!previewOnly) {
            if (toolMode == 2) {
                val copy = fillBitmap!!.copy(fillBitmap!!.config, false)
                fillCanvas!!.drawBitmap(patternBitmap!!, 0.0f, 0.0f, null as Paint?)
                fillCanvas!!.drawColor(Color.argb(150, 0, 255, 20))
                fillCanvas!!.drawBitmap(copy, 0.0f, 0.0f, null as Paint?)
            }
            binding!!.drawingImageView.invalidate()
        }
    }

    /**
     * Switches to flood fill (mode 4). hasStroke survives only when already in mode 4, so the
     * tolerance slider can still re-run the last fill after the same tool is tapped again.
     */
    fun enterFloodMode() {
        isBusy = false
        isLoading = false
        isCropping = false
        binding!!.brushView.isMoveMode = false
        if (toolMode != 4) {
            hasStroke = false
        }
        binding!!.eraseDetailsLayout.visibility = View.INVISIBLE
        binding!!.magicDetailsLayout.visibility = View.VISIBLE

        if (toolMode == 2) {
            toolMode = 4
            redrawCanvas(false)
        }

        binding!!.brushView.setMode(2)
        toolMode = 4
        binding!!.drawingImageView.setPan(false)
        isMoveMode = false
        binding!!.brushView.invalidate()
    }

    /**
     * Bakes history entry 0 into workingBitmap with the same drawing as redrawCanvas, so
     * commitPath can drop that entry once history is full without changing the result.
     */
    fun commitFirstStroke() {
        val canvas = Canvas(workingBitmap!!)
        val width = strokeWidths[0]
        val tool = toolTypes[0]
        val paint = Paint()
        paint.maskFilter = BlurMaskFilter(2.0f, BlurMaskFilter.Blur.INNER)

        when (tool) {
            1 -> {
                paint.color = Color.TRANSPARENT
                paint.style = Paint.Style.STROKE
                paint.isAntiAlias = true
                paint.strokeJoin = Paint.Join.ROUND
                paint.strokeCap = Paint.Cap.ROUND
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
                paint.strokeWidth = width.toFloat()
                canvas.drawPath(paths[0], paint)
            }

            2 -> {
                paint.strokeWidth = width.toFloat()
                paint.style = Paint.Style.STROKE
                paint.isAntiAlias = true
                paint.strokeJoin = Paint.Join.ROUND
                paint.strokeCap = Paint.Cap.ROUND

                val shader = BitmapShader(
                    patternBitmap!!,
                    Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT
                )
                paint.color = Color.WHITE
                paint.shader = shader
                canvas.drawPath(paths[0], paint)
            }

            6 -> {
                val points = pointHistory[0]
                for (i in 0 until points.size) {
                    val p = points[i]
                    workingBitmap!!.setPixel(p.x, p.y, Color.TRANSPARENT)
                }
            }

            7 -> {
                val cutout = workingBitmap!!.copy(workingBitmap!!.config, true)
                val cutoutCanvas = Canvas(cutout)
                cutoutCanvas.drawBitmap(workingBitmap!!, 0.0f, 0.0f, null as Paint?)

                val brushCanvas = Canvas(workingBitmap!!)
                brushCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

                val strokePaint = Paint()
                strokePaint.isAntiAlias = true
                brushCanvas.drawPath(paths[0], strokePaint)
                strokePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                brushCanvas.drawBitmap(cutout, 0.0f, 0.0f, strokePaint)
            }
        }
    }

    /**
     * Example: fillBitmap 1080 by 810 and an original 4000 by 3000 give a mask scaled about 3.7
     * times; createForegroundBitmap then keeps the original's pixels where that mask is opaque.
     */
    fun makeHighResolutionOutput() {
        lifecycleScope.launch {
            // Compositing runs on IO: the edited layer, at the original's size, becomes
            // AppSettings.maskBitmap and cuts the original. The result goes to the shared
            // outputBitmap on Main, then the editor opens and the activity finishes.
            withContext(Dispatchers.IO) {
                AppSettings.maskBitmap = Bitmap.createScaledBitmap(fillBitmap!!, originalBitmap!!.width, originalBitmap!!.height, true)
                sourceImage = createForegroundBitmap()
            }
            withContext(Dispatchers.Main) {
                outputBitmap = sourceImage
                progressDialog?.dismiss()
                startActivity(Intent(this@ActivityEasyCut, ProfileEditScreen::class.java))
                finish()
            }
        }
    }

    /**
     * A banner loads only when bannerAdId differs from the literal "aa" and AppSettings.canShowAds
     * allows it; its width comes from getAdSize.
     */
    fun loadAd() {
        if (AppSettings.bannerAdId != "aa" &&
            AppSettings.canShowAds(this)
        ) {
            val adView = AdView(this)
            adView.setAdSize(getAdSize())
            adView.adUnitId = AppSettings.bannerAdId
            binding!!.adMobContainer.addView(adView)

            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
            adView.adListener = EasyCutLifecycleHelper()
        }
    }

    /**
     * Switches to move mode (50): panning on, no drawing. toolMode is set to 1 around the redraw
     * so a restore tint is dropped from fillBitmap.
     */
    fun enterCropMode() {
        isBusy = true
        isLoading = true
        isCropping = false
        binding!!.brushView.isMoveMode = true
        toolMode = 1
        binding!!.eraseDetailsLayout.visibility = View.GONE
        binding!!.magicDetailsLayout.visibility = View.INVISIBLE

        if (paths.size > 0) {
            redrawCanvas(false)
        }

        toolMode = 50
        binding!!.drawingImageView.setPan(true)
        isMoveMode = true
        binding!!.brushView.setMode(9)
        binding!!.brushView.invalidate()
    }

    /**
     * Draws originalBitmap at 0,0, then DST_OUT removes it in proportion to maskBitmap's alpha.
     * The result has the mask's size, so a larger original is cropped.
     */
    fun cutOutBitmap(originalBitmap: Bitmap, maskBitmap: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(maskBitmap.width, maskBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

        canvas.drawBitmap(originalBitmap, 0.0f, 0.0f, null as Paint?)
        canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, paint)
        paint.xfermode = null

        return result
    }

    /**
     * Applies a finished lasso live by keeping fillBitmap only inside currentPath. The path is
     * drawn with the default fill style, which closes it, and SRC_IN puts the copy back only where
     * it was filled; redrawCanvas replays the same step from history.
     */
    fun drawBlurredPath() {
        val tempBitmap = fillBitmap!!.copy(fillBitmap!!.config, true)
        val tempCanvas = Canvas(tempBitmap)
        tempCanvas.drawBitmap(fillBitmap!!, 0.0f, 0.0f, null as Paint?)

        fillCanvas!!.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        val paint = Paint().apply {
            maskFilter = BlurMaskFilter(2.0f, BlurMaskFilter.Blur.INNER)
            isAntiAlias = true
        }
        fillCanvas!!.drawPath(currentPath!!, paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        fillCanvas!!.drawBitmap(tempBitmap, 0.0f, 0.0f, paint)

        binding!!.drawingImageView.invalidate()
    }

    /**
     * Starts a stroke at the mapped bitmap point, using the same mapping as addStrokePoint. Any
     * new stroke clears the redo lists, since redone entries would no longer follow the current
     * history. The width is fixed here from the current zoom.
     */
    fun startStroke(x: Float, y: Float) {
        val zoom = getCurrentZoom()
        val adjustedY = y - brushOffsetY

        if (redoPaths.size > 0) {
            clearRedoStack()
        }

        val offset = getTransForm()!!
        val bitmapX = ((x - offset.x) / zoom.toDouble()).toFloat().toInt()
        val bitmapY = ((adjustedY - offset.y) / zoom.toDouble()).toFloat().toInt()

        currentPath!!.moveTo(bitmapX.toFloat(), bitmapY.toFloat())

        if (toolMode == 7) {
            startX = bitmapX
            startY = bitmapY
        }

        strokeWidthPx = (brushRadius / zoom).toInt()
    }

    /**
     * Runs only when no touch is in progress.
     */
    fun applyHighResMode() {
        if (touchState == 0) {
            if (toolMode == 2) {
                // In restore mode the tint is left out of this redraw and laid back on afterwards.
                // The output itself is built from originalBitmap and AppSettings.maskBitmap.
                redrawCanvas(true)
                makeHighResolutionOutput()

                val patternCopy = fillBitmap!!.copy(fillBitmap!!.config, false)
                fillCanvas!!.drawBitmap(patternBitmap!!, 0.0f, 0.0f, null as Paint?)
                fillCanvas!!.drawColor(Color.argb(150, 0, 255, 20))
                fillCanvas!!.drawBitmap(patternCopy, 0.0f, 0.0f, null as Paint?)
            } else {
                makeHighResolutionOutput()
            }
        }
    }

    /**
     * Switches to restore (mode 2) and paints the green overlay at once. With fillBitmap null it
     * returns early, after the flags are changed but before the mode is.
     */
    fun enterRestoreMode() {
        isBusy = false
        isLoading = false
        isCropping = false
        binding!!.brushView.isMoveMode = false
        val currentFill = fillBitmap ?: return

        val copy = currentFill.copy(currentFill.config, false)
        fillCanvas!!.drawBitmap(patternBitmap!!, 0.0f, 0.0f, null as Paint?)
        fillCanvas!!.drawColor(Color.argb(150, 0, 255, 20))
        if (copy != null) {
            fillCanvas!!.drawBitmap(copy, 0.0f, 0.0f, null as Paint?)
        }

        binding!!.eraseDetailsLayout.visibility = View.VISIBLE
        binding!!.magicDetailsLayout.visibility = View.INVISIBLE
        binding!!.drawingImageView.setPan(false)
        isMoveMode = false
        toolMode = 2
        binding!!.brushView.setMode(1)
        binding!!.brushView.invalidate()
    }

    /**
     * Clears every pixel matching fillColor anywhere in the bitmap, connected or not, recording
     * each in currentPoints. It visits column by column and tests each pixel once, so newColor
     * need not be 0 for the loop to end.
     */
    fun replaceColorGlobal(targetBitmap: Bitmap, fillColor: Int, newColor: Int) {
        for (x in 0 until targetBitmap.width) {
            for (y in 0 until targetBitmap.height) {
                if (colorsMatch(targetBitmap.getPixel(x, y), fillColor)) {
                    targetBitmap.setPixel(x, y, newColor)
                    currentPoints!!.add(Point(x, y))
                }
            }
        }
        binding!!.drawingImageView.invalidate()
    }

    /**
     * Mirror of undo: moves the newest redo entry back onto all four history lists and redraws.
     */
    fun redo() {
        if (!isCropping && touchState == 0) {
            hasStroke = false
            val pathCount = redoPaths.size
            if (pathCount != 0) {
                if (pathCount == 1) {
                    binding!!.redoButton.isEnabled = false
                    binding!!.redoButton.alpha = 0.5f
                }
                binding!!.undoButton.alpha = 1.0f
                val index = pathCount - 1
                pointHistory.add(redoPoints.removeAt(index))
                paths.add(redoPaths.removeAt(index))
                toolTypes.add(redoTypes.removeAt(index))
                strokeWidths.add(redoWidths.removeAt(index))

                if (!binding!!.undoButton.isEnabled) {
                    binding!!.undoButton.isEnabled = true
                }
                redrawCanvas(false)
            }
        }
    }

    /**
     * Empties the redo lists and disables redo; the undo button is left as it is.
     */
    fun clearRedoStack() {
        binding!!.redoButton.isEnabled = false
        redoPoints.clear()
        redoPaths.clear()
        redoWidths.clear()
        redoTypes.clear()
    }

    /**
     * Ends a stroke or fill: moves currentPath and currentPoints into history with a tool code
     * derived from toolMode and the width from startStroke, then starts fresh objects. For a fill,
     * currentPath is still empty and the change lives in currentPoints.
     */
    fun commitPath() {
        // History is full: the oldest entry is baked into workingBitmap first and then removed,
        // keeping the list at maxHistory.
        if (paths.size >= maxHistory) {
            commitFirstStroke()
            pointHistory.removeAt(0)
            paths.removeAt(0)
            toolTypes.removeAt(0)
            strokeWidths.removeAt(0)
        }

        if (paths.size == 0) {
            binding!!.undoButton.isEnabled = true
            binding!!.redoButton.isEnabled = false
        }

        when (toolMode) {
            1 -> toolTypes.add(1)
            2 -> toolTypes.add(2)
            3, 4 -> toolTypes.add(6)
            7 -> toolTypes.add(7)
            50 -> toolTypes.add(50)
        }

        strokeWidths.add(strokeWidthPx)
        paths.add(currentPath!!)
        currentPath = Path()
        pointHistory.add(currentPoints!!)
        currentPoints = Vector()
    }

    /**
     * Fits the original to the screen by its longer side. Example: 4000 by 3000 on a 1080 by 2200
     * screen gives 1080 by 810, scale 0.27. When the fitted size would exceed the original, as 800
     * by 600 fitting to 1080 by 810, the original is returned unscaled.
     */
    private fun createScaledBitmap(always: Boolean): Bitmap? {
        val srcWidth = originalBitmap!!.width.toFloat()
        val srcHeight = originalBitmap!!.height.toFloat()

        val width: Float
        val height: Float

        if (srcWidth > srcHeight) {
            width = screenWidth.toFloat()
            height = (width * srcHeight) / srcWidth
        } else {
            height = screenHeight.toFloat()
            width = (height * srcWidth) / srcHeight
        }

        if (width > srcWidth || height > srcHeight) {
            return originalBitmap
        }

        val result = Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val scale = width / srcWidth
        // height was derived from the same ratio, so srcHeight * scale equals height and this
        // offset comes out as 0, up to rounding.
        val centeredHeight = (height - srcHeight * scale) / 2.0f
        val matrix = Matrix().apply {
            postTranslate(0.0f, centeredHeight)
            preScale(scale, scale)
        }

        val paint = Paint().apply {
            isFilterBitmap = true
        }
        canvas.drawBitmap(originalBitmap!!, matrix, paint)
        isScaled = true
        return result
    }

    /**
     * Replaces fillBitmap with a fresh transparent bitmap, asks the ML Kit selfie segmenter for a
     * per-pixel foreground confidence of workingBitmap, and copies only pixels scoring above 0.5
     * into it.
     */
    fun startSegmentation() {
        binding!!.loadImageProgressBar.visibility = View.VISIBLE
        if (workingBitmap == null) return

        val width = workingBitmap!!.width
        fillBitmap = Bitmap.createBitmap(width, workingBitmap!!.height, Bitmap.Config.ARGB_8888)

        val inputImage = workingBitmap
        val segmenter = Segmentation.getClient(
            SelfieSegmenterOptions.Builder()
                .setDetectorMode(SelfieSegmenterOptions.STREAM_MODE)
                .build()
        )
        segmenter.process(InputImage.fromBitmap(inputImage!!, 0))
            .addOnSuccessListener { segmentationMask ->
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        val maskBuffer = segmentationMask.buffer
                        // The buffer is read with relative getFloat calls, one float per pixel in
                        // row order, so y must be the outer loop and x the inner one. x and y
                        // index inputImage directly, so the mask must not exceed its size.
                        for (y in 0 until segmentationMask.height) {
                            for (x in 0 until segmentationMask.width) {
                                // Keep pixels the segmenter rates as foreground.
                                if (maskBuffer.float > 0.5f) {
                                    fillBitmap!!.setPixel(x, y, inputImage.getPixel(x, y))
                                }
                            }
                        }
                    }
                    segmenter.close()
                    // The cut becomes workingBitmap so redraws keep it; fillCanvas and the view switch
                    // to the new fillBitmap on Main, after the IO loop, and the tools, undo and redo
                    // come back.
                    workingBitmap = fillBitmap!!.copy(Bitmap.Config.ARGB_8888, true)
                    isCropping = false
                    RefreshEraseViewCoroutine(this@ActivityEasyCut).run()
                }
            }
            .addOnFailureListener { e ->
                segmenter.close()
                Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show()
                e.message
                binding!!.loadImageProgressBar.visibility = View.GONE
                isCropping = false
                binding!!.eraseButton.isClickable = true
                binding!!.magicEraseButton.isClickable = true
                binding!!.restoreButton.isClickable = true
                binding!!.zoomButton.isClickable = true
                binding!!.aiEraseButton.isClickable = true
            }
    }

    /**
     * Takes AppSettings.selectedBitmap as the image to edit and as originalBitmap, then sets up
     * screen metrics, bitmaps, the first brush preview, the touch listener and the sliders. A
     * failure in the first block is only logged, and setup continues.
     */
    fun initViews() {
        try {
            currentPath = Path()
            currentPoints = Vector()

            AppSettings.editBitmap = AppSettings.selectedBitmap
            originalBitmap = null
            originalBitmap = AppSettings.editBitmap

            isLoading = true
            initScreenMetrics()
            loadImage()

            updateBrushPreview(
                (screenSize!!.x / 2).toFloat(),
                (screenSize!!.y / 2).toFloat()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding!!.drawingImageView.setOnTouchListener(CanvasTouchListener())

        isInitialized = true

        // Size slider 0 to 150 maps to brushRadius 20 to 170; the start position 50 matches the
        // default radius 70.
        binding!!.eraseSizeSeekBar.max = 150
        binding!!.eraseSizeSeekBar.progress = (brushRadius - 20.0f).toInt()
        binding!!.eraseSizeSeekBar.setOnSeekBarChangeListener(BrushWidthListener())

        binding!!.eraseOffsetSeekBar.max = 350
        // Setting a minimum needs API 26; below it the minimum stays 0, so the offset range there
        // is 0 to 350 instead of -350 to 350.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding!!.eraseOffsetSeekBar.min = -350
        }
        binding!!.eraseOffsetSeekBar.progress = brushOffsetY
        binding!!.eraseOffsetSeekBar.setOnSeekBarChangeListener(BrushOffsetListener())

        // Tolerance slider 0 to 50, starting at 25, the same value a flood touch resets to.
        binding!!.magicThresholdSeekBar.max = 50
        binding!!.magicThresholdSeekBar.progress = 25
        binding!!.magicThresholdSeekBar.setOnSeekBarChangeListener(ToleranceListener())

        binding!!.drawingImageView.setBackgroundResource(R.drawable.transparent)
        binding!!.drawingImageView.initialize()

        globalBitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent)
    }

    /**
     * Maps the tap to bitmap pixels, subtracting toolbarHeight rather than brushOffsetY from y: y
     * 900 at density 2.75 becomes 718.5 before translation and zoom. A tap outside the bitmap
     * leaves hasStroke false and does nothing.
     */
    fun applyFloodFill(x: Float, y: Float) {
        lifecycleScope.launch {
            hasStroke = false

            val zoom = getCurrentZoom()
            val adjustedY = y - toolbarHeight
            val offset = getTransForm()!!

            val bitmapX = ((x - offset.x) / zoom.toDouble()).toFloat().toInt()
            val bitmapY = ((adjustedY - offset.y) / zoom.toDouble()).toFloat().toInt()

            if (bitmapX >= 0 &&
                bitmapX < fillBitmap!!.width &&
                bitmapY >= 0 &&
                bitmapY < fillBitmap!!.height
            ) {
                hasStroke = true
                lastFillX = bitmapX
                lastFillY = bitmapY
                needsFill = false
                applyFloodFillWithProgressBar()
            }
        }
    }

    /**
     * Blocks touches, optionally reverts the previous fill, fills from the stored seed on IO, then
     * re-enables input and, while hasStroke is set, records the fill in history and clears redo.
     * Needs a main-thread coroutine, since it changes window flags and views around the IO block.
     */
    suspend fun applyFloodFillWithProgressBar() {
        // Touches and the slider stay off until the fill below has ended.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        binding!!.magicThresholdSeekBar.isEnabled = false

        // Tolerance change: the last fill is reverted from patternBitmap so the new fill starts
        // from the seed's original colour.
        if (needsFill) {
            discardPendingFill()
        }

        withContext(Dispatchers.IO) {
            try {
                if (fillBitmap == null) {
                    return@withContext
                }
                val targetBitmap = fillBitmap
                if (targetBitmap != null) {
                    val seedPoint = Point(lastFillX, lastFillY)
                    // The seed colour is read after any revert; if it is 0, floodFill clears
                    // hasStroke and nothing is committed.
                    val fillColor = fillBitmap?.getPixel(lastFillX, lastFillY)
                    floodFill(targetBitmap, seedPoint, fillColor!!, 0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            withContext(Dispatchers.Main) {
                binding!!.drawingImageView.invalidate()
            }
        }
        binding!!.magicThresholdSeekBar.isEnabled = true
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        withContext(Dispatchers.Main) {
            binding!!.brushView.invalidate()
        }

        // commitPath takes currentPoints, which floodFill filled, as this entry's pixels.
        if (hasStroke) {
            commitPath()
            clearRedoStack()
            binding!!.undoButton.isEnabled = true
            binding!!.redoButton.isEnabled = false
        }
    }

    /**
     * Rebuilds every bitmap from originalBitmap: old pattern and fill bitmaps are recycled,
     * patternBitmap is the screen-fitted copy, workingBitmap starts as its copy, and fillBitmap
     * with fillCanvas is made at workingBitmap's size and painted from it. Ends in move mode with
     * panning on.
     */
    fun loadImage() {
        isScaled = false

        if (patternBitmap != null) {
            patternBitmap!!.recycle()
            patternBitmap = null
        }

        if (fillBitmap != null) {
            fillBitmap!!.recycle()
            fillBitmap = null
        }

        fillCanvas = null

        patternBitmap = createScaledBitmap(true)!!
        if (isInitialized) {
            patternBitmap!!
        }

        workingBitmap = patternBitmap!!.copy(Bitmap.Config.ARGB_8888, true)

        try {
            // Re-editing uses AppSettings.editBitmap as is. Otherwise the copy is turned upright from
            // the EXIF data of the "ImagePath" extra, and patternBitmap and originalBitmap with it,
            // so restore, fill undo and the output read the same pixels. If that throws, all keep
            // the unrotated bitmaps.
            workingBitmap = if (AppSettings.isReEditing()) {
                workingBitmap = null
                AppSettings.editBitmap
            } else {
                val path = intent.getStringExtra("ImagePath")!!
                patternBitmap = rotateByExif(patternBitmap!!, path)
                originalBitmap = rotateByExif(originalBitmap!!, path)
                rotateByExif(workingBitmap!!, path)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // fillBitmap is sized from workingBitmap after rotation, so a 90-degree EXIF turn swaps
        // its width and height.
        val targetWidth = workingBitmap!!.width
        val newFillBitmap = Bitmap.createBitmap(targetWidth, workingBitmap!!.height, Bitmap.Config.ARGB_8888)
        fillBitmap = newFillBitmap

        val canvas = Canvas(fillBitmap!!)
        fillCanvas = canvas
        canvas.drawBitmap(workingBitmap!!, 0.0f, 0.0f, null as Paint?)

        // lastBitmap exposes the displayed bitmap through the companion.
        lastBitmap = fillBitmap

        binding!!.drawingImageView.setImageBitmap(fillBitmap)
        isBusy = true
        isLoading = true
        binding!!.eraseDetailsLayout.visibility = View.GONE
        binding!!.drawingImageView.setPan(true)
        isMoveMode = true
        binding!!.brushView.setMode(0)
        binding!!.brushView.invalidate()
    }

    /**
     * Live preview for erase and restore: the whole currentPath is drawn into fillBitmap on each
     * move, with the same paint as the replay in redrawCanvas. Other modes keep a default paint.
     */
    fun drawStrokePreview() {
        val paint = Paint().apply {
            maskFilter = BlurMaskFilter(2.0f, BlurMaskFilter.Blur.INNER)
        }

        when (toolMode) {
            1 -> {
                paint.strokeWidth = strokeWidthPx.toFloat()
                paint.color = Color.TRANSPARENT
                paint.style = Paint.Style.STROKE
                paint.isAntiAlias = true
                paint.strokeJoin = Paint.Join.ROUND
                paint.strokeCap = Paint.Cap.ROUND
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
            }

            2 -> {
                paint.strokeWidth = strokeWidthPx.toFloat()
                paint.style = Paint.Style.STROKE
                paint.isAntiAlias = true
                paint.strokeJoin = Paint.Join.ROUND
                paint.strokeCap = Paint.Cap.ROUND

                val shader = BitmapShader(
                    patternBitmap!!,
                    Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT
                )
                paint.color = Color.WHITE
                paint.shader = shader
            }
        }

        fillCanvas!!.drawPath(currentPath!!, paint)
        binding!!.drawingImageView.invalidate()
    }

    /**
     * Switches to erase (mode 1); leaving restore mode with history present triggers a redraw that
     * removes the green overlay.
     */
    fun enterDrawMode() {
        isBusy = false
        isLoading = false
        isCropping = false
        binding!!.brushView.isMoveMode = false
        binding!!.eraseDetailsLayout.visibility = View.VISIBLE
        binding!!.magicDetailsLayout.visibility = View.INVISIBLE

        if (toolMode == 2) {
            toolMode = 1
            if (paths.size > 0) {
                redrawCanvas(false)
            }
        }

        binding!!.drawingImageView.setPan(false)
        isMoveMode = false
        toolMode = 1
        binding!!.brushView.setMode(1)
        binding!!.brushView.invalidate()
    }

    /**
     * Skipped while a touch is in progress.
     */
    fun resetZoom() {
        if (touchState == 0) {
            binding!!.drawingImageView.resetZoom()
        }
    }

    /**
     * Turns a bitmap upright from the file's EXIF orientation tag, read as 1 when absent: 2
     * mirrors horizontally, 3 rotates 180, 4 mirrors vertically, 6 and 8 rotate 90 and 270
     * clockwise. Any other value returns the bitmap unchanged.
     */
    private fun rotateByExif(bitmap: Bitmap, imagePath: String): Bitmap {
        val exif = ExifInterface(imagePath)
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
        return when (orientation) {
            2 -> flipBitmap(bitmap, true, false)
            3 -> rotateBitmap(bitmap, 180.0f)
            4 -> flipBitmap(bitmap, false, true)
            6 -> rotateBitmap(bitmap, 90.0f)
            8 -> rotateBitmap(bitmap, 270.0f)
            else -> bitmap
        }
    }

    /**
     * A scale of -1 on an axis mirrors it; createBitmap with the matrix places the result back at
     * the origin at the same size.
     */
    private fun flipBitmap(source: Bitmap, flipX: Boolean, flipY: Boolean): Bitmap {
        val matrix = Matrix()
        matrix.preScale(
            (if (flipX) -1 else 1).toFloat(),
            (if (flipY) -1 else 1).toFloat()
        )
        return Bitmap.createBitmap(
            source,
            0,
            0,
            source.width,
            source.height,
            matrix,
            true
        )
    }

    /**
     * createBitmap with a rotation matrix returns a new bitmap sized to the rotated bounds, so 90
     * and 270 swap width and height.
     */
    private fun rotateBitmap(source: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix().apply {
            postRotate(degrees)
        }
        return Bitmap.createBitmap(
            source,
            0,
            0,
            source.width,
            source.height,
            matrix,
            true
        )
    }

    /**
     * Anchored adaptive banner width in dp: the container width, or the screen width when the
     * container is not laid out yet (width 0), divided by density. Example: 1080 px at density
     * 2.75 gives 392 dp.
     */
    fun getAdSize(): AdSize {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density

        val binding = this.binding
        var containerWidth = if (binding != null && binding.adMobContainer != null) {
            binding.adMobContainer.width.toFloat()
        } else {
            null
        }

        if (containerWidth == 0.0f) {
            containerWidth = outMetrics.widthPixels.toFloat()
        }
        val adWidth = if (containerWidth != null) (containerWidth / density).toInt() else null
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth!!)
    }

    /**
     * Two colours match when neither is 0 and each of red, green and blue differs by at most
     * tolerance; alpha is not compared. Rejecting 0 makes cleared pixels act as walls for fills.
     * With tolerance 25, (200,100,50) and (220,90,60) match, (200,100,80) does not.
     */
    fun colorsMatch(color1: Int, color2: Int): Boolean {
        if (color1 == 0 || color2 == 0) return false
        if (color1 == color2) return true

        val redDiff = Math.abs(Color.red(color1) - Color.red(color2))
        val greenDiff = Math.abs(Color.green(color1) - Color.green(color2))
        val blueDiff = Math.abs(Color.blue(color1) - Color.blue(color2))

        return redDiff <= tolerance &&
            greenDiff <= tolerance &&
            blueDiff <= tolerance
    }

    // Original image restricted to the mask area.
    private fun createForegroundBitmap(): Bitmap? {
        // DST_IN keeps originalBitmap's pixels only where the mask has alpha, scaled by it; the
        // result takes the mask's size.
        val mask = AppSettings.maskBitmap
        if (mask != null) {
            // Asks the runtime to collect garbage before allocating another full-size bitmap.
            System.gc()
            Runtime.getRuntime().gc()
            Runtime.getRuntime().freeMemory()
            val result = Bitmap.createBitmap(mask.width, mask.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            canvas.drawBitmap(originalBitmap!!, 0.0f, 0.0f, null as Paint?)
            canvas.drawBitmap(mask, 0.0f, 0.0f, paint)
            paint.xfermode = null
            return result
        }
        return null
    }

    // Original image with the mask area removed.
    private fun createBackgroundBitmap(): Bitmap? {
        // Uses AppSettings.inverseMaskBitmap with DST_OUT, removing the original wherever that
        // mask has alpha.
        val mask = AppSettings.inverseMaskBitmap
        if (mask != null) {
            System.gc()
            Runtime.getRuntime().gc()
            Runtime.getRuntime().freeMemory()
            val result = Bitmap.createBitmap(mask.width, mask.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            canvas.drawBitmap(originalBitmap!!, 0.0f, 0.0f, null as Paint?)
            canvas.drawBitmap(mask, 0.0f, 0.0f, paint)
            paint.xfermode = null
            return result
        }
        return null
    }

    /**
     * Translation and zoom of drawingImageView; every screen-to-bitmap mapping subtracts this
     * translation and then divides by the zoom.
     */
    private fun getTransForm(): PointF? {
        return binding!!.drawingImageView.getTransForm()
    }

    private fun getCurrentZoom(): Float {
        return binding!!.drawingImageView.getCurrentZoom()
    }

    //region Nested listener classes

    inner class BrushWidthListener : SeekBar.OnSeekBarChangeListener {
        /**
         * Progress 0 to 150 becomes brushRadius 20 to 170, and the preview radius follows.
         */
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            brushRadius = (progress + 20).toFloat()
            updateBrushRadius()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    inner class BrushOffsetListener : SeekBar.OnSeekBarChangeListener {
        /**
         * Stores the vertical offset in the companion, where strokes subtract it from touch y, and
         * moves the preview by the change.
         */
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            brushOffsetY = progress
            updateBrushOffset()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    inner class ToleranceListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        /**
         * Acts only on release and in the fill modes: mode 4 re-runs the last flood fill with the
         * new tolerance, reverting the previous one first via needsFill; mode 3 replaces the
         * colour now at the last seed across the whole bitmap.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            if (toolMode == 3 || toolMode == 4) {
                tolerance = seekBar.progress
                if (hasStroke) {
                    if (toolMode == 4) {
                        needsFill = true
                        lifecycleScope.launch {
                            applyFloodFillWithProgressBar()
                        }
                    } else if (toolMode == 3) {
                        replaceColorGlobal(
                            fillBitmap!!,
                            fillBitmap!!.getPixel(lastFillX, lastFillY),
                            0
                        )
                    }
                }
            }
        }
    }

    // endregion

    private fun onTouchEventHandler(view: View, event: MotionEvent): Boolean {
        // Every touch goes to brushView and drawingImageView first so the preview and gesture
        // tracking stay current, then drives the current tool.
        binding!!.brushView.handleTouch(event, view)
        binding!!.drawingImageView.invalidate()
        binding!!.drawingImageView.trackTouch(event, view, binding!!.drawingImageView)
        binding!!.brushView.invalidate()

        val action = event.action

        // && binds tighter than ||, so move mode alone takes this branch, while a second finger
        // does only before isBrushReady; pan and zoom then run only while isBusy is set.
        if (isMoveMode || event.pointerCount != 1 && !isBrushReady) {
            isTouchActive = true
            // Drops the unfinished stroke. Erase and restore previews were drawn straight into
            // fillBitmap, so a redraw from history removes them. The lasso has its outline in
            // brushView and its contour in currentPath.
            if (pointCount > 0) {
                if (toolMode == 1 || toolMode == 2) {
                    redrawCanvas(false)
                    currentPath?.reset()
                } else if (toolMode == 7) {
                    binding!!.brushView.lassoPath?.reset()
                    binding!!.brushView.invalidate()
                    currentPath?.reset()
                }
                pointCount = 0
            }
            if (isBusy) {
                binding!!.drawingImageView.panAndZoom(event, view, binding!!.drawingImageView)
            }
            // touchState 5 keeps later move and up events from drawing or committing.
            touchState = 5
        } else if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture: point counting restarts, stroke tools start their path, and the lasso
            // outline starts in brushView.
            isTouchActive = true
            isInsideDrawn = false
            binding!!.drawingImageView.onTouchEvent(event)
            touchState = 1
            pointCount = 0
            isBrushReady = false
            if (toolMode == 1 || toolMode == 2 || toolMode == 7) {
                startStroke(event.x, event.y)
            }
            if (toolMode == 7) {
                binding!!.brushView.startLasso(event.x, event.y)
            }
            updateBrushPreview(event.x, event.y)
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Moves count only after a down in drawing state; each one extends the path, and erase
            // or restore redraw it live.
            isTouchActive = true
            if (touchState == 1) {
                touchX = event.x
                touchY = event.y
                if (toolMode == 7) {
                    binding!!.brushView.moveLasso(event.x, event.y)
                }
                updateBrushPreview(touchX, touchY)
                if (toolMode == 1 || toolMode == 2 || toolMode == 7) {
                    addStrokePoint(fillBitmap!!, touchX, touchY)
                    if (toolMode != 7) {
                        drawStrokePreview()
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            // On release the button looks are reset to undo available, redo dimmed.
            isTouchActive = true
            binding!!.undoButton.alpha = 1.0f
            binding!!.redoButton.alpha = 0.5f
            if (touchState == 1) {
                // Fill modes act on the release point; flood fill resets tolerance to 25 and moves
                // the slider to match.
                if (toolMode == 4) {
                    tolerance = 25
                    binding!!.magicThresholdSeekBar.progress = tolerance
                    applyFloodFill(event.x, event.y)
                } else if (toolMode == 3) {
                    fillAtPoint(event.x, event.y)
                } else if ((toolMode == 1 || toolMode == 2 || toolMode == 7) && pointCount > 0) {
                    // Stroke tools commit only if the stroke had points and entered the bitmap; a
                    // lasso is first applied live by drawBlurredPath.
                    if (toolMode == 7) {
                        binding!!.brushView.lassoPath?.reset()
                        binding!!.brushView.invalidate()
                        if (isInsideDrawn) {
                            drawBlurredPath()
                        }
                    }
                    if (isInsideDrawn) {
                        commitPath()
                    }
                }
            }
            isBrushReady = false
            pointCount = 0
            touchState = 0
        }

        // Also resets touchState for releases that went through the cancel branch.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            touchState = 0
        }

        return true
    }

    /**
     * Routes every touch on drawingImageView to onTouchEventHandler.
     */
    inner class CanvasTouchListener : View.OnTouchListener {

        override fun onTouch(view: View, event: MotionEvent): Boolean = onTouchEventHandler(view, event)

    }

    /**
     * Global colour removal: maps the tap as applyFloodFill does, clears every pixel matching the
     * tapped colour through replaceColorGlobal and, when any pixel changed, clears redo and
     * commits it. A transparent tap or one outside the bitmap changes nothing.
     */
    fun fillAtPoint(x: Float, y: Float) {
        hasStroke = false

        val zoom = getCurrentZoom()
        val adjustedY = y - toolbarHeight
        val offset = getTransForm()!!

        val bitmapX = ((x - offset.x) / zoom.toDouble()).toFloat().toInt()
        val bitmapY = ((adjustedY - offset.y) / zoom.toDouble()).toFloat().toInt()

        if (bitmapX >= 0 && bitmapX < fillBitmap!!.width &&
            bitmapY >= 0 && bitmapY < fillBitmap!!.height
        ) {
            val hitColor = fillBitmap!!.getPixel(bitmapX, bitmapY)
            if (hitColor != Color.TRANSPARENT) {
                lastFillX = bitmapX
                lastFillY = bitmapY
                replaceColorGlobal(fillBitmap!!, fillBitmap!!.getPixel(bitmapX, bitmapY), Color.TRANSPARENT)
                if (currentPoints!!.size != 0) {
                    hasStroke = true
                    if (redoPaths.size > 0) {
                        clearRedoStack()
                    }
                    commitPath()
                }
            }
        }
    }

    /**
     * State here outlives the activity instance: brushOffsetY keeps the slider offset across
     * openings, and outputBitmap, originalBitmap and lastBitmap stay referenced after finish.
     */
    companion object {
        /**
         * Set from a decoded drawable at the end of initViews; as a lateinit property, reading it
         * earlier throws.
         */
        lateinit var globalBitmap: Bitmap
        var outputBitmap: Bitmap? = null
        var originalBitmap: Bitmap? = null
        var lastBitmap: Bitmap? = null
        var brushOffsetY = 0
        var TAG = "ActivityEasyCut"
        /**
         * isBusy lets move gestures reach panAndZoom; the tool-switch methods set it and isLoading
         * together.
         */
        var isBusy = false
        var isLoading = false

        fun hideLoading() {
            isLoading = false
        }
    }
}
