package com.app.backupandrestoreapps.activitys

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import utils.AppSettings

class EasyCutLifecycleHelper : AdListener() {

    /**
     * onAdClicked is the only override with added behaviour: it sets the AppSettings flag after the
     * base logic. The others only delegate to super.
     */
    override fun onAdClicked() {
        super.onAdClicked()
        AppSettings.setFlag(true)
    }

    override fun onAdClosed() {
        super.onAdClosed()
    }

    override fun onAdFailedToLoad(p0: LoadAdError) {
        super.onAdFailedToLoad(p0)
    }

    override fun onAdImpression() {
        super.onAdImpression()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
    }

    override fun onAdOpened() {
        super.onAdOpened()
    }

}
