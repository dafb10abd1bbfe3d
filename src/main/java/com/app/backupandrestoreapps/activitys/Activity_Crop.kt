/*
 * Lets the user rotate, flip and crop the image at AppSettings.selectedImageUri, then stores the
 * cropped bitmap and its size in AppSettings for the caller to read. onCreate inflates the layout,
 * attaches DialogHelper, loads an optional adaptive banner and reads the isFromEdit extra before
 * it wires the buttons, because setupListeners reads fromEdit. The crop button shows a
 * non-cancelable loading dialog, crops on the main thread, writes the result into AppSettings,
 * then opens a DialogHelper dialog whose non-empty callbacks set RESULT_OK and close the screen.
 * Back and cancel close it without setting a result.
 */
package com.app.backupandrestoreapps.activitys

import android.content.ContentResolver
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.databinding.ActivityCropBinding
import utils.AppSettings
import utils.LoadingDialog
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import helpers.DialogHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class Activity_Crop : AppCompatActivity() {

    private lateinit var binding: ActivityCropBinding
    private var progressDialog: LoadingDialog? = null
    private lateinit var resolver: ContentResolver
    /**
     * Set from the intent before setupListeners runs; it caps the crop result size and is passed
     * on to DialogHelper.
     */
    private var fromEdit = false

    private fun setupListeners() {

        binding.flipHorizontalButton.setOnClickListener { v ->
            v.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            binding.cropImageView.flipImageHorizontally()
        }

        binding.flipVerticalButton.setOnClickListener { v ->
            v.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            binding.cropImageView.flipImageVertically()
        }

        // The 1024 by 1024 result cap is set only when the screen is opened with isFromEdit;
        // otherwise no cap is set here.
        if (fromEdit) {
            binding.cropImageView.setMaxCropResultSize(1024, 1024)
        }

        binding.rotateButton.setOnClickListener { v ->
            v.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            binding.cropImageView.rotateImage(90)
        }

        binding.cropButton.setOnClickListener { v ->
            v.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            cropImage()

            // cropImage only launches a coroutine, so these two lines run before the crop itself
            // finishes.
            binding.cropImageView.isClickable = true
            binding.cropImageView.isFocusableInTouchMode = true
        }

        binding.cancelButton.setOnClickListener { v ->
            v.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            finish()
        }

        resolver = contentResolver

        // The image loads only after every listener is attached, and it comes from shared
        // AppSettings state rather than from the intent.
        binding.cropImageView.setImageUriAsync(AppSettings.selectedImageUri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCropBinding.inflate(
            LayoutInflater.from(this@Activity_Crop)
        )
        setContentView(binding.root)
        DialogHelper.getInstance()?.attach(this)

        loadBannerAd()
        // Must be read before setupListeners, which checks it.
        fromEdit = intent.getBooleanExtra("isFromEdit", false)

        setupListeners()
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finish()
                }
            }
        )
    }

    private fun setResultAndFinish() {
        setResult(RESULT_OK)
        finish()
    }


    private fun loadBannerAd() {
        // The banner is added only when the ad unit id is not "aa" and AppSettings.canShowAds
        // allows it; otherwise the container stays empty.
        if (AppSettings.adUnitId != "aa" && AppSettings.canShowAds(this)) {
            val adView = AdView(this)
            adView.setAdSize(getAdSize())
            adView.setAdUnitId(AppSettings.adUnitId)
            binding.adContainer.addView(adView)
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
            adView.setAdListener(CropAdListener())
        }
    }


    private fun cropImage() {
        try {

            progressDialog = LoadingDialog(this@Activity_Crop, "Please wait..")
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }


        lifecycleScope.launch {

            withContext(Dispatchers.Main) {

                // Suspends for 200 ms, so the main thread can draw the loading dialog before the
                // crop runs on that same thread.
                delay(200)
                val bitmap = binding.cropImageView.getCroppedImage(1024, 1024)

                this@Activity_Crop.let {
                    AppSettings.setCroppedBitmap(bitmap)
                }
            }


            withContext(Dispatchers.Main) {

                progressDialog!!.dismiss()

                // The stored width and height come from AppSettings.currentBitmap(), not from the
                // local bitmap; if currentBitmap() returns null, null is passed to both setters.
                AppSettings.setCropWidth(
                    AppSettings.currentBitmap()
                        ?.width
                )
                AppSettings.setCropHeight(
                    AppSettings.currentBitmap()
                        ?.height
                )

                // The first and third callbacks both return RESULT_OK and finish; the empty second
                // callback leaves the user on this screen.
                DialogHelper.getInstance()?.showDialog(
                    this@Activity_Crop,
                    {
                        setResultAndFinish()
                    },
                    {
                    },
                    {
                        setResultAndFinish()
                    },
                    false,
                    fromEdit
                )

            }
        }
    }


    /**
     * Of its overrides, only onAdClicked adds behavior, marking the ad as loaded in AppSettings;
     * the others just call super.
     */
    class CropAdListener : AdListener() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
            super.onAdFailedToLoad(adError)

        }

        override fun onAdImpression() {
            super.onAdImpression()

        }

        override fun onAdClosed() {
            super.onAdClosed()

        }

        override fun onAdLoaded() {
            super.onAdLoaded()

        }

        override fun onAdOpened() {
            super.onAdOpened()

        }

        override fun onAdClicked() {
            super.onAdClicked()
            AppSettings.setAdLoaded(true)
        }

    }

    private fun getAdSize(): AdSize {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density
        // Before layout the container width is 0, which is the case when this runs from onCreate,
        // so the screen width is used instead. For example, 1080 px at density 2.75 gives 392 dp
        // after truncation.
        var adWidthPixels = binding.adContainer.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }


        val adWidth = (adWidthPixels / density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

}
