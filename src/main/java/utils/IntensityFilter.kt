/*
 * Subclasses the GPUImage bilateral blur only to add setIntensity, which passes its value through
 * unchanged.
 */
package utils

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter

/**
 * The Blur panel's bilateral blur; the level is the bilateral distance normalization factor.
 */
class IntensityFilter : GPUImageBilateralBlurFilter() {
    fun setIntensity(intensity: Float) = setDistanceNormalizationFactor(intensity)
}
