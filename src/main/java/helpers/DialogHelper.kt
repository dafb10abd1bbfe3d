/*
 * A single shared instance, reached through getInstance, keeps at most one loaded interstitial in
 * interstitialAd. attach and loadAd fill that slot. showDialog takes the ad out of the slot before
 * showing it, so each loaded ad is shown once. When the slot is empty, showDialog loads an ad and
 * calls itself again with showLoading false, so the second pass goes straight to showing. Callers
 * learn the outcome only through their lambdas, which the ads SDK invokes later.
 */
package helpers

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import utils.AppSettings
import utils.LoadingDialog

/**
 * The app's one interstitial: loads it, shows it and reports how that went. A screen goes on
 * from onDone (ad closed) or onFailed (no ad, or it could not show).
 */
class DialogHelper {
    /**
     * Null when no ad is waiting; a successful load sets it, and showDialog clears it as soon as
     * it takes the ad.
     */
    private var interstitialAd: InterstitialAd? = null

    /** A screen that will show the ad later loads it now, unless one is waiting. */
    fun attach(activity: Activity) {
        if (interstitialAd == null) loadAd(activity)
    }

    /**
     * onLoaded gets true after the slot is filled and false on a load error; a failed load leaves
     * the slot as it was.
     */
    fun loadAd(activity: Activity, onLoaded: (Boolean) -> Unit = {}) {
        InterstitialAd.load(activity, AppSettings.interstitialAdId, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    onLoaded(true)
                }

                override fun onAdFailedToLoad(error: LoadAdError) = onLoaded(false)
            })
    }

    /**
     * Shows the loaded ad; with none loaded, loads one first (behind a LoadingDialog when
     * showLoading) and shows it, or runs onFailed. With reload, the next ad loads after this one
     * closes.
     */
    fun showDialog(
        activity: Activity, onDone: () -> Unit, onShown: () -> Unit, onFailed: () -> Unit,
        showLoading: Boolean, reload: Boolean
    ) {
        val ad = interstitialAd ?: run {
            val dialog = if (showLoading) LoadingDialog(activity, "Loading Ad..").apply { show() } else null
            loadAd(activity) { loaded ->
                dialog?.dismiss()
                // The slot was filled before onLoaded ran, so this second pass finds the ad and
                // shows it instead of loading again, with no second LoadingDialog.
                if (loaded) showDialog(activity, onDone, onShown, onFailed, false, reload) else onFailed()
            }
            return
        }
        // Emptied before show, so a later showDialog or attach loads a fresh ad instead of reusing
        // this one.
        interstitialAd = null
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() = onShown()

            override fun onAdDismissedFullScreenContent() {
                onDone()
                if (reload) loadAd(activity)
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) = onFailed()
        })
        ad.show(activity)
    }

    companion object {
        private val instance = DialogHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
