package com.app.backupandrestoreapps.activitys

/**
 * Nullable style effects are skipped; the non-null ones go to imageFilter.t before the four
 * adjustments.
 */
suspend fun ProfileEditScreen.FilterSetupCoroutine(imageFilter: ge.k_2) {
                // 🔹 Optional: include filter style if chosen
                gpuEffect?.let { imageFilter.t(it) }
                filterEffect?.let { imageFilter.t(it) }
                // 🔹 Basic image adjustments
                val shadow = SeekArc1Progress * 0.01f
                imageFilter.t(ge.h_2(shadow))

                val brightness = SeekArc2Progress * 0.01f
                imageFilter.t(ge.e_2(brightness))
                val contrast = SeekArc3Progress * 0.01f
                imageFilter.t(ge.q_2(contrast))
                val blur = SeekArc4Progress * 0.01f
                imageFilter.t(ge.p_2(blur))
}
