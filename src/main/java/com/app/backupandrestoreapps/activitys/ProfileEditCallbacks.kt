package com.app.backupandrestoreapps.activitys

import utils.AppSettings
import y5.c_2
import y5.l_2

class ProfileEditCallbacks() : c_2() {
    override fun g() {
        super.g()
    }

    override fun m(p0: l_2) {
        super.m(p0)
    }

    override fun n() {
        super.n()
    }

    override fun p() {
        super.p()
    }

    override fun r() {
        super.r()
    }

    /**
     * Runs the base w0 handling first, then switches ads on in AppSettings.
     */
    override fun w0() {
        super.w0()
        AppSettings.setAdsEnabled(true)
    }
}
