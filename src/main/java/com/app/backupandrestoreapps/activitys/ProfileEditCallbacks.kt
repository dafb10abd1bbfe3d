/*
 * An ad listener whose overrides only defer to AdListener's defaults, except a click, which also
 * turns ads on in AppSettings.
 */
package com.app.backupandrestoreapps.activitys

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import utils.AppSettings

class ProfileEditCallbacks() : AdListener() {
    /**
     * Closing, failing to load, impressions, loading and opening add no behaviour beyond the base
     * class.
     */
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

    /**
     * Runs the base onAdClicked handling first, then switches ads on in AppSettings.
     */
    override fun onAdClicked() {
        super.onAdClicked()
        AppSettings.setAdsEnabled(true)
    }
}
