/*
 * Shows a picture fitted to the view and moves it under the user's fingers by editing one matrix.
 * resetZoom fits the picture when the view first gets a size. For each event the caller then calls
 * trackTouch, which resets the gesture baseline when a finger goes down or up, and panAndZoom,
 * which applies the change since that baseline on each move. Only translations and equal x and y
 * scales are ever applied, so MSCALE_X alone gives the zoom.
 */
package com.app.backupandrestoreapps.easyCutUtils

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view whose matrix fits the picture and, while pan is on, follows one finger (pan) and two
 * (pinch zoom). ActivityEasyCut maps a touch to the picture by subtracting getTransForm() and
 * dividing by getCurrentZoom().
 */
class TouchImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private val viewMatrix = Matrix()
    private var pan = false
    // Focus x, focus y and span of the pointers at the last step of the gesture.
    private var last = FloatArray(3)

    fun setPan(pan: Boolean) {
        this.pan = pan
    }

    /**
     * With the MATRIX scale type the view draws through imageMatrix; with any other scale type it
     * ignores that matrix.
     */
    fun initialize() {
        scaleType = ScaleType.MATRIX
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Fitted when first shown; later size changes (a tool panel shown or hidden) keep the zoom.
        if (oldw == 0 && oldh == 0) {
            resetZoom()
        }
    }

    // Scales the picture to fit the view and centres it.
    fun resetZoom() {
        // A 2000 by 1000 picture in a 1000 by 1000 view gets scale 0.5, shows at 1000 by 500 and
        // is moved down 250 to centre it. With no drawable set, the matrix stays as it was.
        val picture = drawable ?: return
        val w = picture.intrinsicWidth.toFloat()
        val h = picture.intrinsicHeight.toFloat()
        val scale = Math.min(width / w, height / h)
        viewMatrix.setScale(scale, scale)
        viewMatrix.postTranslate((width - w * scale) / 2f, (height - h * scale) / 2f)
        imageMatrix = viewMatrix
    }

    /**
     * With translation (0, 250) and zoom 0.5, a touch at (500, 500) maps to picture point (1000,
     * 500).
     */
    fun getTransForm(): PointF {
        val values = FloatArray(9)
        viewMatrix.getValues(values)
        return PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y])
    }

    fun getCurrentZoom(): Float {
        val values = FloatArray(9)
        viewMatrix.getValues(values)
        return values[Matrix.MSCALE_X]
    }

    // A finger going down or up starts a new step, so the picture does not jump.
    fun trackTouch(event: MotionEvent, view: View, imageView: TouchImageView) {
        if (event.actionMasked != MotionEvent.ACTION_MOVE) {
            // On a pointer-up the lifting finger is still in the event, so it is left out to give
            // the baseline that the next move is measured from.
            last = gesture(event, if (event.actionMasked == MotionEvent.ACTION_POINTER_UP) event.actionIndex else -1)
        }
    }

    fun panAndZoom(event: MotionEvent, view: View, imageView: TouchImageView) {
        // While pan is off, moves change nothing.
        if (!pan || event.actionMasked != MotionEvent.ACTION_MOVE) return
        val now = gesture(event, -1)
        viewMatrix.postTranslate(now[0] - last[0], now[1] - last[1])
        // One finger has a span of 0, so it only pans. Two fingers moving apart from span 100 to
        // span 150 scale the picture by 1.5 about their current focus.
        if (last[2] > 0f && now[2] > 0f) {
            viewMatrix.postScale(now[2] / last[2], now[2] / last[2], now[0], now[1])
        }
        // Each move applies only the change since the previous move.
        last = now
        imageMatrix = viewMatrix
    }

    // Mean position of the pointers (leaving out the one at index skip) and their mean distance to it.
    private fun gesture(event: MotionEvent, skip: Int): FloatArray {
        var x = 0f
        var y = 0f
        var span = 0f
        // A pointer-up always leaves at least one other finger down, so count stays above 0.
        val count = event.pointerCount - if (skip >= 0) 1 else 0
        for (i in 0 until event.pointerCount) if (i != skip) {
            x += event.getX(i) / count
            y += event.getY(i) / count
        }
        for (i in 0 until event.pointerCount) if (i != skip) {
            span += Math.hypot((event.getX(i) - x).toDouble(), (event.getY(i) - y).toDouble()).toFloat() / count
        }
        return floatArrayOf(x, y, span)
    }
}
