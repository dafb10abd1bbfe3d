package com.app.backupandrestoreapps.activitys

suspend fun ProfileEditScreen.FilterApplyCoroutine(imageFilter: ge.k_2) {
                // Skipped without error when binding is null.
                binding?.imgBG?.setFilter(imageFilter)
}
