/*
 * Applies the built filter group to imgBG; nothing happens while binding or imgBG is null.
 */
package com.app.backupandrestoreapps.activitys

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup

suspend fun ProfileEditScreen.FilterApplyCoroutine(imageFilter: GPUImageFilterGroup) {
                binding?.imgBG?.setFilter(imageFilter)
}
