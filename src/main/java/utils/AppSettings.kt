/*
 * As a Kotlin object, its fields live for the whole process. One screen writes a value (the
 * cropped bitmap, the mask and background bitmaps, borderColor, the shadow values) and a later
 * screen reads it back; anything left from an earlier screen stays until it is overwritten. The
 * glow swatch list is built lazily and then shared by reference, so selection flags that callers
 * change on its entries stay changed for every later reader. The intent helpers only build and
 * start intents on the given context.
 */
package utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import com.app.backupandrestoreapps.R
import com.app.backupandrestoreapps.model.EffectListModel

/**
 * The values one screen hands to the next (the picked photo, the crop, the cut-out layers, the
 * border settings) and the app-wide actions (store, share, privacy policy, network check).
 */
object AppSettings {
    val bannerAdId = "ca-app-pub-banner"
    val adUnitId = "ca-app-pub-banner-crop"
    val interstitialAdId = "ca-app-pub-interstitial"
    val rewardedAdId = "ca-app-pub-rewarded"
    private const val privacyPolicyUrl = "https://sites.google.com/view/profile-picture-border-privacy"

    var selectedImageUri: Uri? = null
    var selectedBitmap: Bitmap? = null
    var editBitmap: Bitmap? = null
    var maskBitmap: Bitmap? = null
    var inverseMaskBitmap: Bitmap? = null
    var backgroundBitmap: Bitmap? = null
    /**
     * The outline's starting colour, offset and radius, used until a panel changes them.
     */
    var borderColor: Int? = Color.WHITE
    var shadowOffset: Float? = 20f
    var shadowRadius: Float? = 2f
    var latestVersionCode: String? = null

    /**
     * Built once by loadGlowEffects and handed out as this same list, so selection changes made
     * through getEffectList are seen by every caller.
     */
    private val effectList = ArrayList<EffectListModel>()
    private val thumbImages = ArrayList<String?>()
    private var editedImage: Bitmap? = null
    private var imageCropped = false
    private var newImage = false
    private var skipAppOpenAd = false
    private var adLoaded = false
    private var adsEnabled = false
    private var flag = false
    private var cropWidth: Int? = 0
    private var cropHeight: Int? = 0
    private var maxWidth = 0
    private var maxHeight = 0

    fun setCroppedBitmap(bitmap: Bitmap?) {
        selectedBitmap = bitmap
    }

    /**
     * Returns whatever setCroppedBitmap last stored; it reads the same field as selectedBitmap.
     */
    fun currentBitmap(): Bitmap? = selectedBitmap

    fun setEditedImage(bitmap: Bitmap?) {
        editedImage = bitmap
    }

    /**
     * True from a setEditedImage call with a bitmap until it is set back to null.
     */
    fun isReEditing(): Boolean = editedImage != null

    fun getEffectList(): ArrayList<EffectListModel> = effectList

    fun getThumbImages(): ArrayList<String?> = thumbImages

    /** Fills the swatch list once from R.array.glow_colors (entry 0 is the colour picker). */
    @JvmStatic
    fun loadGlowEffects(context: Context): ArrayList<EffectListModel> {
        // Filled only while empty, so later calls, even with another context, return the first
        // list unchanged; each entry is one colour string with the fixed values false, false, 20f
        // and 2f.
        if (effectList.isEmpty()) {
            context.resources.getStringArray(R.array.glow_colors).forEach {
                effectList.add(EffectListModel(it, false, false, 20f, 2f))
            }
        }
        return effectList
    }

    @JvmStatic
    fun loadFilterEffects(context: Context): ArrayList<String> =
        ArrayList(context.resources.getStringArray(R.array.filter_names).toList())

    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The ?. turns a missing active network into false, the same as a network that is not
        // connected.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * Ads are allowed whenever a network is up; there is no other check here.
     */
    fun canShowAds(context: Context): Boolean = isNetworkAvailable(context)

    fun rateApp(context: Context) {
        try {
            // The market scheme opens the store app; when no activity handles it, startActivity
            // throws ActivityNotFoundException and the catch opens the same listing through
            // storeUrl.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl(context))))
        }
    }

    fun openPlayStore(context: Context) = rateApp(context)

    fun shareApp(context: Context) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, storeUrl(context))
        }
        // The chooser title is the app name; the shared text is the web store address for this
        // package.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)))
    }

    fun openPrivacyPolicy(context: Context) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl)))
    }

    fun shareFile(activity: Activity, uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Lets the app the user picks read the content URI it is handed.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)))
    }

    private fun storeUrl(context: Context) = "https://play.google.com/store/apps/details?id=" + context.packageName

    fun setImageCropped(value: Boolean) { imageCropped = value }
    fun setNewImage(value: Boolean) { newImage = value }
    fun setSkipAppOpenAd(value: Boolean) { skipAppOpenAd = value }
    fun setAdLoaded(value: Boolean) { adLoaded = value }
    fun setAdsEnabled(value: Boolean) { adsEnabled = value }
    fun setFlag(value: Boolean) { flag = value }
    fun setCropWidth(value: Int?) { cropWidth = value }
    fun setCropHeight(value: Int?) { cropHeight = value }
    fun setMaxWidth(value: Int) { maxWidth = value }
    fun setMaxHeight(value: Int) { maxHeight = value }
}
