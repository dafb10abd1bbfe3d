/*
 * The dialog builds its layout in code at construction: a vertically centred horizontal row of a
 * default ProgressBar and the message text, padded 48 px on every side, with 32 px between spinner
 * and text.
 */
package utils

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A small dialog that shows a spinner beside a message while work runs. The user cannot cancel
 * it; the caller dismisses it.
 */
class LoadingDialog(context: Context, message: String) : Dialog(context) {
    init {
        setCancelable(false)
        setContentView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(48, 48, 48, 48)
            addView(ProgressBar(context))
            addView(TextView(context).apply { text = message; setPadding(32, 0, 0, 0) })
        })
    }
}
