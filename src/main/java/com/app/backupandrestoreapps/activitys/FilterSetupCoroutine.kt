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
                val shadow = getShadowLevel() * 0.01f
                imageFilter.addFilter(GPUImageSharpenFilter(shadow))

                val brightness = getBrightness() * 0.01f
                imageFilter.addFilter(GPUImageSaturationFilter(brightness))
                val contrast = getContrast() * 0.01f
                imageFilter.addFilter(GPUImageContrastFilter(contrast))
                val blur = getBlurLevel() * 0.01f
                imageFilter.addFilter(GPUImageBrightnessFilter(blur))
}
