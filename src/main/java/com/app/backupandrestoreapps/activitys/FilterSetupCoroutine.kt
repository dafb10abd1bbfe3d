/*
 * Fills a GPUImage filter group in a fixed order. The optional style effects go first, then
 * sharpen, saturation, contrast and brightness, each taken from the screen's value times 0.01. The
 * group runs its filters in the order they were added.
 */
package com.app.backupandrestoreapps.activitys

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter

/**
 * Nullable style effects are skipped; the non-null ones go to imageFilter.addFilter before the four
 * adjustments.
 */
suspend fun ProfileEditScreen.FilterSetupCoroutine(imageFilter: GPUImageFilterGroup) {
                // 🔹 Optional: include filter style if chosen
                gpuEffect?.let { imageFilter.addFilter(it) }
                filterEffect?.let { imageFilter.addFilter(it) }
                // 🔹 Basic image adjustments
                val sharpness = getSharpness() * 0.01f
                // Filters are appended, never replaced, so passing the same group twice adds every
                // filter twice.
                imageFilter.addFilter(GPUImageSharpenFilter(sharpness))

                val saturation = getSaturation() * 0.01f
                imageFilter.addFilter(GPUImageSaturationFilter(saturation))
                // For example, a contrast value of 100 becomes 1.0f, which the contrast filter
                // treats as no change.
                val contrast = getContrast() * 0.01f
                imageFilter.addFilter(GPUImageContrastFilter(contrast))
                // A brightness value of 0 gives 0.0f, and -50 gives -0.5f.
                val brightness = getBrightness() * 0.01f
                imageFilter.addFilter(GPUImageBrightnessFilter(brightness))
}
