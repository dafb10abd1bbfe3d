/*
 * Each showAd call loads a new rewarded ad and, from the load callback, installs the full-screen
 * callbacks and shows it at once. Nothing is kept between calls, so every call costs a fresh load.
 * The caller's lambdas are invoked by the ads SDK: onFailed for either a load error or a show
 * error, onShown and onDismissed around the ad, and onRewarded from the reward listener passed to
 * show.
 */
package helpers

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import utils.AppSettings

/**
 * The unlock ad: loads a rewarded ad and shows it at once. onRewarded runs when the user has
 * earned the reward, onDismissed when the ad closes, onFailed when none loads or it cannot show.
 */
class InterstitialAdHelper {

    fun showAd(activity: Activity, onShown: () -> Unit, onDismissed: () -> Unit, onFailed: () -> Unit, onRewarded: () -> Unit) {
        RewardedAd.load(activity, AppSettings.rewardedAdId, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdShowedFullScreenContent() = onShown()

                    override fun onAdDismissedFullScreenContent() = onDismissed()

                    override fun onAdFailedToShowFullScreenContent(error: AdError) = onFailed()
                })
                // The callbacks are set before show so the show and dismissal events reach the
                // caller; the trailing lambda is the reward listener.
                ad.show(activity) { onRewarded() }
            }

            override fun onAdFailedToLoad(error: LoadAdError) = onFailed()
        })
    }

    companion object {
        private val instance = InterstitialAdHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
