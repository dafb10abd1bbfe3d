package com.app.backupandrestoreapps.activitys

import prefs.AppSettings
import y5.c_2
import y5.l_2

class EasyCutLifecycleHelper : c_2() {

    /**
     * w0 is the only override with added behaviour: it sets the AppSettings flag after the base
     * logic. The others only delegate to super.
     */
    override fun w0() {
        super.w0()
        AppSettings.setFlag(true)
    }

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

}
