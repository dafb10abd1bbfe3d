/*
 * Installed as an item touch listener, it feeds every intercepted event to a GestureDetector whose
 * listener reports true only on single tap up. When the detector reports true and a child lies
 * under the touch, it calls back with that child and its adapter position.
 */
package utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Turns a tap on a RecyclerView child into callback.onItemClick(child, adapter position). Other
 * gestures (scrolls, long presses) pass through untouched.
 */
class RecyclerItemClickListener(context: Context, private val callback: ItemClickCallback) :
    RecyclerView.SimpleOnItemTouchListener() {

    fun interface ItemClickCallback {
        fun onItemClick(view: View, position: Int)
    }

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent) = true
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y)
        if (child != null && detector.onTouchEvent(e)) callback.onItemClick(child, rv.getChildAdapterPosition(child))
        // Returning false means the listener never takes over the stream, so the RecyclerView
        // still scrolls and children still get their touches.
        return false
    }
}
