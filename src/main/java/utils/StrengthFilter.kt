/*
 * Subclasses the GPUImage zoom blur only to add setStrength, which passes its value through
 * unchanged.
 */
package utils

import jp.co.cyberagent.android.gpuimage.filter.GPUImageZoomBlurFilter

/**
 * The Blur panel's zoom blur; the level is the blur size.
 */
class StrengthFilter : GPUImageZoomBlurFilter() {
    fun setStrength(strength: Float) = setBlurSize(strength)
}
