/*
 * Pairs a graphics Path with the Paint used to draw it.
 */
package com.app.backupandrestoreapps.model

import android.graphics.Paint
import android.graphics.Path

data class FingerPath(
    var mPath: Path,
    var mPaint: Paint
)
