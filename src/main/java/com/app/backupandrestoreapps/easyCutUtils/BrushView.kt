/*
 * Draws the brush outline and the lasso outline over the cut-out image, with all of its state set
 * from outside. The caller sets the mode, moves centerX, centerY and radius, feeds it lasso points
 * and touch events, and onDraw paints from those values.
 */
package com.app.backupandrestoreapps.easyCutUtils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.app.backupandrestoreapps.activitys.ActivityEasyCut

/**
 * Overlay of the cut-out screen. Modes: 0 and 9 move (nothing drawn), 1 erase and restore, 2 magic,
 * 3 lasso. The brush circle is drawn offset pixels above its centre, where strokes land (in magic mode
 * ActivityEasyCut's toolbarHeight above it, where the fill lands); the lasso path is drawn while the
 * finger is down.
 */
class BrushView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var isMoveMode = false
    var offset = 0
    var centerX = 0f
    var centerY = 0f
    var radius = 0f
    var lassoPath: Path? = Path()
    private var mode = 0
    private var lassoing = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
        color = Color.RED
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    /**
     * Each point is stored offset pixels higher so the path lines up with the circle, which is
     * drawn with the same shift. A touch at y 600 with offset 150 starts the path at y 450.
     * Starting a lasso clears the previous one.
     */
    fun startLasso(x: Float, y: Float) {
        lassoPath!!.reset()
        lassoPath!!.moveTo(x, y - offset)
    }

    fun moveLasso(x: Float, y: Float) {
        lassoPath!!.lineTo(x, y - offset)
    }

    fun handleTouch(event: MotionEvent, view: View) {
        // True for down and move, and false once the finger lifts or the gesture is cancelled,
        // which hides the lasso on the next draw.
        lassoing = event.actionMasked != MotionEvent.ACTION_UP && event.actionMasked != MotionEvent.ACTION_CANCEL
    }

    override fun onDraw(canvas: Canvas) {
        if (mode in 1..3) {
            // Mode 2 takes its shift from the hosting ActivityEasyCut, so in that mode this view
            // must sit directly in that activity or the cast fails.
            val shift = if (mode == 2) (context as ActivityEasyCut).toolbarHeight else offset.toFloat()
            canvas.drawCircle(centerX, centerY - shift, radius, paint)
        }
        if (mode == 3 && lassoing) {
            canvas.drawPath(lassoPath!!, paint)
        }
    }
}
