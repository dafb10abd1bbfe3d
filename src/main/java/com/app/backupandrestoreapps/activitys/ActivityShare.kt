/*
 * Shows a single image, given by path in the "image_url" extra, with a Ken Burns animation beneath
 * an adaptive banner ad. onCreate inflates the layout, attaches the shared DialogHelper, loads the
 * ad and then wires the listeners, which in turn load the image. The stored path is used twice: it
 * is parsed as a URI for display and wrapped in a FileProvider URI for sharing. Back and the back
 * icon close the screen, while the home icon opens ApiActivity.
 */
package com.app.backupandrestoreapps.activitys

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import app.databinding.ShareBinding
import utils.AppSettings
import com.flaviofaria.kenburnsview.KenBurnsView
import com.app.backupandrestoreapps.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import helpers.DialogHelper
import com.flaviofaria.kenburnsview.Transition
import java.io.File

class ActivityShare : AppCompatActivity() {
    private var imageUri: Uri? = null
    private var imageUrl: String? = null
    private lateinit var context: Context
    private var binding: ShareBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this@ActivityShare

        binding = ShareBinding.inflate(LayoutInflater.from(this))
        setContentView(binding!!.root)

        DialogHelper.getInstance()?.attach(this@ActivityShare)

        loadAd()
        setupListeners()
    }

    private fun loadAd() {

        // An ad loads only when the ad unit id differs from the literal compared here and a
        // network is reported. Otherwise the container stays empty.
        if (AppSettings.adUnitId != "aa") {
            if (AppSettings.isNetworkAvailable(this@ActivityShare)) {

                val adView = AdView(this@ActivityShare)
                adView.setAdSize(getAdSize())

                val id = AppSettings.adUnitId
                adView.adUnitId = id
                // The view is placed in the container before the request, so the banner shows in
                // place once it loads.
                binding!!.adMobView.addView(adView)
                val adRequest = AdRequest.Builder().build()
                adView.loadAd(adRequest)
                // Only onAdLoaded does any work, recording in AppSettings that an ad has loaded.
                // The other callbacks just call their super methods.
                adView.adListener = object : AdListener() {
                    override fun onAdClicked() {
                        super.onAdClicked()
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                    }

                    override fun onAdClosed() {
                        super.onAdClosed()
                    }

                    override fun onAdOpened() {
                        super.onAdOpened()
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        AppSettings.setAdLoaded(true)
                    }
                }

            }
        }
    }

    /**
     * Returns an inline adaptive banner sized to the width in dp. It uses the container's width,
     * or the full screen width when the container has not been laid out yet and reports 0, as
     * during onCreate. For example, 1080 px at density 2.625 gives 411 dp after truncation.
     */
    private fun getAdSize(): AdSize {
        val display = this@ActivityShare.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels = binding!!.adMobView.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this@ActivityShare, adWidth)
    }

    private fun setupListeners() {
        binding!!.icShare.setOnClickListener { shareImage(it) }

        binding!!.imgHome.setOnClickListener { openApi(it) }

        binding!!.icBack.setOnClickListener { closeActivity(it) }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })

        // The image loads only after the click and back handlers are in place.
        loadImage()
    }

    private fun loadImage() {
        val imageView = findViewById<KenBurnsView>(R.id.image)
        val extras = intent.extras
        if (extras != null) {
            imageUrl = extras.getString("image_url")
            // The raw string is kept in imageUrl for sharing, while the parsed form is used for
            // display.
            imageUri = Uri.parse(imageUrl)
            imageView.setImageURI(imageUri)
        }

        imageView.setTransitionListener(object : KenBurnsView.TransitionListener {
            override fun onTransitionStart(transition: Transition) {}

            override fun onTransitionEnd(transition: Transition) {}
        })
    }

    /**
     * Wraps the stored path in the app's FileProvider URI, so an image_url extra must have been
     * given.
     */
    private fun shareImage(v: View) {
        val uri = FileProvider.getUriForFile(this,
            "com.app.backupandrestoreapps.provider",
            File(imageUrl!!)
        )
        AppSettings.shareFile(this@ActivityShare, uri)
    }

    private fun openApi(v: View) {
        v.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
        // CLEAR_TOP brings an existing ApiActivity in the task to the front and finishes the
        // activities above it.
        val intent = Intent(this@ActivityShare, ApiActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    private fun closeActivity(v: View) {
        v.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
        finish()
    }

}
