/*
 * Wraps DialogHelper's ad so the splash screen deals with one callback and one AdResult enum.
 * loadAd prepares the ad through DialogHelper, and showAd shows it, turning DialogHelper's three
 * callbacks into DISMISS, SHOWED and FAILED, in that order.
 */
package helpers

import android.app.Activity

/**
 * The splash screen's ad: DialogHelper's interstitial, with its outcome reported as an AdResult.
 */
class AdManager {
    /** SHOWED when the ad opens, DISMISS when it closes, FAILED when none could load or show; ERROR is the splash's other way on, not reported here. */
    enum class AdResult { SHOWED, DISMISS, FAILED, ERROR }

    fun loadAd(activity: Activity) = DialogHelper.getInstance().loadAd(activity)

    fun showAd(activity: Activity, onResult: (AdResult) -> Unit) = DialogHelper.getInstance().showDialog(
        activity, { onResult(AdResult.DISMISS) }, { onResult(AdResult.SHOWED) }, { onResult(AdResult.FAILED) }, false, false
    )

    companion object {
        // Created along with the class, so every caller of getInstance shares this one object.
        private val instance = AdManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
