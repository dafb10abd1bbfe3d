package com.app.backupandrestoreapps.activitys

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.app.backupandrestoreapps.R
import com.app.backupandrestoreapps.fragment.ProfileFragment
import com.app.backupandrestoreapps.model.EditItemsModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import app.ui.adapters.EditItemsAdapter
import app.ui.adapters.FilterAdapter
import adapter.ProfileEditAdapter
import ads.InterstitialAdHelper
import databinding.ActivityProfileEditBinding
import fragments.AdjustFragment
import fragments.BackgroundFragment
import app.dynamic.BlurFragment
import fragments.BorderFragment
import fragments.EffectFragment
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ItemClickListener
import utils.AppUtils
import utils.IntensityFilter
import utils.LoadingDialog
import utils.StrengthFilter

class ProfileEditScreen : AppCompatActivity(), View.OnClickListener, ItemClickListener, AdjustFragment.Listener,
    EffectFragment.Listener, BlurFragment.Listener, BackgroundFragment.Listener {

    private var context: Context? = null
    private var adapter: EditItemsAdapter? = null

    var bitmap: Bitmap? = null
    var overlayBitmap: Bitmap? = null
    private var borderBitmap: Bitmap? = null
    private var previewBitmap: Bitmap? = null
    lateinit var canvas: Canvas

    private var viewCaptureBitmap: Bitmap? = null
    private var filterEffect: GPUImageFilter? = null
    private var gpuEffect: GPUImageFilter? = null

    private var brightness: Float = 0f
    private var contrast: Float = 0f
    private var shadowLevel = 100f
    private var blurLevel = 100f

    var binding: ActivityProfileEditBinding? = null
    var progressDialog: LoadingDialog? = null
    var resolver: ContentResolver? = null
    var editItems: ArrayList<EditItemsModel> = ArrayList()

    /**
     * Tag of the tool fragment now in root_container. Each click handler returns early on a match,
     * so tapping the same tool again does not replace it. "Frame" is the tag used for
     * AdjustFragment.
     */
    private var currentFragmentTag: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityProfileEditBinding.inflate(LayoutInflater.from(this))
        setContentView(binding!!.root)

        context = this


        loadBannerAd()

        try {
            // If the dialog cannot be built, progressDialog stays null and the later ?. calls do
            // nothing.
            progressDialog = LoadingDialog(this, "Please wait..")
            progressDialog?.setCancelable(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        initListeners()
        initAction()
    }

    fun loadBannerAd() {
        // An id of "aa", or no network, skips the banner completely.
        if (AppUtils.bannerAdId != "aa" && AppUtils.isNetworkAvailable(this@ProfileEditScreen) ) {
            val adView = AdView(this)
            adView.setAdSize(adSize)
            adView.adUnitId = AppUtils.bannerAdId
            binding!!.adContainer.addView(adView)
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
            adView.adListener = object : AdListener() {}
        }

    }


    private fun profilesClick() {
        if (currentFragmentTag == "Profiles") return
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_up, android.R.anim.fade_out)
            .replace(R.id.root_container, ProfileFragment().also { frag ->
                frag.setListener(this)
            })
            .commit()

        currentFragmentTag = "Profiles"
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
            }
        }
    }

    private fun borderClick() {
        if (currentFragmentTag == "BorderFragment") return
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_up, android.R.anim.fade_out)
            .replace(R.id.root_container, BorderFragment.newInstance().also { frag ->
                frag.setListener(this)
            })
            .commit()
        currentFragmentTag = "BorderFragment"
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
            }
        }
    }

    private fun backgroundClick() {
        if (currentFragmentTag == "Background") return
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_up, android.R.anim.fade_out)
            .replace(R.id.root_container, BackgroundFragment().also { frag ->
                frag.setListener(this)
            })
            .commit()
        currentFragmentTag = "Background"
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
            }
        }
    }

    private fun effectClick() {
        if (currentFragmentTag == "Filters") return
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_up, android.R.anim.fade_out)
            .replace(R.id.root_container, EffectFragment.newInstance().also { frag ->
                frag.setListener(this)
            })
            .commit()
        currentFragmentTag = "Filters"
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
            }
        }
    }

    private fun adjustClick() {
        if (currentFragmentTag == "Frame") return
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_up, android.R.anim.fade_out)
            .replace(R.id.root_container, AdjustFragment().also { frag ->
                frag.setListener(this)
            })
            .commit()
        currentFragmentTag = "Frame"
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
            }
        }
    }

    private fun blurClick() {
        if (currentFragmentTag == "BlurFragment") return
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_up, android.R.anim.fade_out)
            .replace(R.id.root_container, BlurFragment.newInstance().also { frag ->
                frag.setListener(this)
            })
            .commit()
        currentFragmentTag = "BlurFragment"
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
            }
        }
    }

    // Rebuilds the filter group from the current effects and applies it to the preview
    fun initializeFilters() {
        // A new group is built on each call, so only the current filterEffect followed by
        // gpuEffect is applied. If both are null the group is empty. The brightness, contrast,
        // shadow and blur fields are never added here; they are only read back through the
        // getters.
        val filterGroup = GPUImageFilterGroup()
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                filterEffect?.let { filterGroup.addFilter(it) }
                gpuEffect?.let { filterGroup.addFilter(it) }
            }
            withContext(Dispatchers.Main) {
                binding!!.gpuImageView.setFilter(filterGroup)
            }
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.backButton) {
            v.performHapticFeedback(6)
            showDiscardDialog()
        } else if (id == R.id.saveButton) {
            v.performHapticFeedback(6)
            onSaveClick()
        }
    }

    override fun onBackPressed() {
        showDiscardDialog()
    }

    private fun showDiscardDialog() {
        AlertDialog.Builder(this, R.style.AlertDialog).apply {
            setTitle("Discard")
            setMessage("If you discard your work will unsaved!")
            setCancelable(false)
            setPositiveButton("Continue") { dialog, _ -> dialog.dismiss() }
            setNegativeButton("Discard") { dialog, _ ->
                dialog.dismiss()
                // finish() is passed as both the first and third callback, so the screen closes on
                // either path. The second callback does nothing.
                InterstitialAdHelper.getInstance()?.showInterstitialAd(
                    this@ProfileEditScreen,
                    { finish() },
                    { },
                    { finish() },
                    true, true
                )
            }
        }.create().show()
    }

        fun initListeners() {
            binding!!.backButton.setOnClickListener(this)
            binding!!.saveButton.setOnClickListener(this)

            // The callback is tied to this activity's lifecycle, so the dispatcher drops it when
            // the activity is destroyed.
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    showDiscardDialog()
                }
            })

        }

        fun initAction() {
            resolver = contentResolver

            // Both fields point to the same profile bitmap. applyColorShadow only reads
            // previewBitmap and draws into new bitmaps, so every redraw starts from the original
            // image.
            bitmap = AppUtils.profileBitmap
            previewBitmap = AppUtils.profileBitmap

            AppUtils.loadItems(this)!!

            lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    binding!!.borderImage.setImageBitmap(bitmap)
                    // Opens the Profiles tool as the starting panel.
                    profilesClick()
                }
            }
        }

        override fun onShadowLevelChanged(value: Float) {
            shadowLevel = value
            initializeFilters()
        }

        override fun onContrastChanged(value: Float) {
            contrast = value
            initializeFilters()
        }

        override fun gpuEffectProgress(pos: Int, progress: Float) {
            try {
                // Only positions 0 to 3 set an effect. Any other position, or an exception while
                // building one, keeps the previous gpuEffect.
                when (pos) {
                    0 -> gpuEffect = ge.l_2().apply { A(progress) }
                    1 -> gpuEffect = ge.d_2().apply { A(progress) }
                    2 -> gpuEffect = StrengthFilter().apply { setStrength(progress) }
                    3 -> gpuEffect = IntensityFilter().apply { setIntensity(progress) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            initializeFilters()
        }

        override fun filterItemSelected(pos: Int, filterAdapter: FilterAdapter?) {
            when (pos) {
                in 0..26 -> try {
                    val toneCurveFilter = GPUImageToneCurveFilter()
                    // Positions 0 to 26 map to zero-padded asset names, so pos 7 loads
                    // "filters/07.acv". If the asset fails to open, filterEffect keeps its
                    // previous value.
                    toneCurveFilter.setFromCurveFileInputStream(
                        resources.assets.open(String.format(Locale.US, "filters/%02d.acv", pos))
                    )
                    filterEffect = toneCurveFilter
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Positions above 35 leave filterEffect unchanged, but the group is still rebuilt.
                27 -> filterEffect = ge.r_2()
                28 -> filterEffect = ge.t_2()
                29 -> filterEffect = ge.i_2()
                30 -> filterEffect = ge.o_2()
                31 -> filterEffect = ge.m_2()
                32 -> filterEffect = ge.c_2()
                33 -> filterEffect = ge.d_2()
                34 -> filterEffect = ge.f_2(0.75f, 0.75f, PointF(0.5f, 0.5f))
                35 -> filterEffect = ge.g_2()
            }
            initializeFilters()
        }

        fun getBrightness(): Float {
            return brightness
        }

        fun onSaveClick() {
            saveViewAsImage()
        }

        fun saveViewAsImage() {
            // analytics
            try {
                val bundle = Bundle().apply { putString("ProfileClick", "ImageSave") }
                FirebaseAnalytics.getInstance(this).logEvent("profile_border_maker_event", bundle)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The dialog is shown before the capture and dismissed after it. The capture and file
            // write run on the IO dispatcher.
            lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    progressDialog?.show()
                }
                withContext(Dispatchers.Main) {
                }
                withContext(Dispatchers.IO) {
                    captureViewAsImage(binding!!.captureLayout)
                }
                withContext(Dispatchers.Main) {
                    progressDialog?.dismiss()
                }
            }
        }


        // ---------------- utils ---------------- //
        val adSize: AdSize
            get() {
                val display = windowManager.defaultDisplay
                val outMetrics = DisplayMetrics()
                display.getMetrics(outMetrics)
                val density: Float = outMetrics.density
                // An adaptive banner needs its width in dp. The container width is used, falling
                // back to the screen width while the container is still unmeasured at 0. For
                // example, 1080 px at density 2.75 gives 392 dp.
                var adWidthPixels: Float? = binding?.adContainer?.width?.toFloat()
                if (adWidthPixels == 0f) {
                    adWidthPixels = outMetrics.widthPixels.toFloat()
                }
                val adWidth = adWidthPixels?.let { (it / density).toInt() }
                return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth!!)
            }

        fun getShadowLevel(): Float {
            return shadowLevel
        }


        fun getBlurLevel(): Float {
            return blurLevel
        }

        fun getContrast(): Float {
            return contrast
        }


        private fun insertImageIntoMediaStore(file: File) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DATA, file.absolutePath)
            }
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        }

        // --------------------- core bitmap logic --------------------- //
        fun applyColorShadow(color: Int?): Bitmap? {
            try {
                val options = BitmapFactory.Options().apply { inMutable = true }
                val output = Bitmap.createBitmap(
                    previewBitmap!!.width,
                    previewBitmap!!.height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(output)
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    colorFilter = PorterDuffColorFilter(color!!, PorterDuff.Mode.SRC_IN)
                    isAntiAlias = true
                    isFilterBitmap = true
                    isDither = true
                }
                canvas.drawBitmap(previewBitmap!!, -AppUtils.shadowOffset!!, 0f, paint)
                canvas.drawBitmap(previewBitmap!!, 0f, -AppUtils.shadowOffset!!, paint)
                canvas.drawBitmap(previewBitmap!!, AppUtils.shadowOffset!!, 0f, paint)
                canvas.drawBitmap(previewBitmap!!, 0f, AppUtils.shadowOffset!!, paint)
                // The filter is cleared so the centered copy keeps its own colors and covers the
                // inside of the outline.
                paint.setColorFilter(null)
                canvas.drawBitmap(previewBitmap!!, 0f, 0f, paint)
                // A null color, preview or shadowOffset throws inside the try, so the method
                // returns null. The callers pass that null straight to setImageBitmap.
                return applyBlurShadow(output, color, AppUtils.shadowRadius)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Adds a colored glow around src. With a SOLID blur the inside stays opaque and only the
         * outside edge is blurred. The blur uses twice the given radius, so a radius of 5 blurs by
         * 10.
         */
        private fun applyBlurShadow(src: Bitmap, color: Int?, radius: Float?): Bitmap? {
            try {
                val output = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(output)
                val paint = Paint().apply {
                    style = Paint.Style.FILL_AND_STROKE
                    maskFilter = BlurMaskFilter(radius!! * 2, BlurMaskFilter.Blur.SOLID)
                }
                val offsetXY = IntArray(2)
                // The blur makes the alpha mask larger than src. offsetXY receives where the
                // mask's top-left corner lands relative to src, which is negative when the mask
                // grows.
                val shadowImg = src.extractAlpha(paint, offsetXY)
                canvas.drawBitmap(shadowImg, offsetXY[0].toFloat(), offsetXY[1].toFloat(), Paint().apply { this.color = color!! })
                // The mask is drawn once and then freed. Only output and src live on.
                shadowImg.recycle()
                // src is drawn last so it sits above the glow.
                canvas.drawBitmap(src, 0f, 0f, paint)
                return output
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        // ---------------- Saving & file ops ---------------- //
        fun setBorderBitmap(bitmap: Bitmap?) {
            borderBitmap = bitmap
        }

    private fun captureViewAsImage(view: View?): String {
        try {
            // The capture is always 1024 x 1024. The view draws from the top-left at its own size,
            // so anything larger is cut off and any smaller area stays transparent.
            viewCaptureBitmap = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888)
            canvas = Canvas(viewCaptureBitmap!!)
            view!!.layoutParams.height = binding!!.captureLayout.height
            view.layoutParams.width = binding!!.captureLayout.width

            // With no background, the canvas is cleared to 0 (fully transparent) before the view
            // draws.
            view.background?.draw(canvas) ?: canvas.drawColor(0)
            view.draw(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If drawing throws, whatever is in viewCaptureBitmap is still saved. When that is null,
        // nothing is written and "" is returned.
        return saveBitmapToFile(viewCaptureBitmap)
    }

    // ---------------- Saving helper ---------------- //
    fun saveBitmapToFile(bitmap: Bitmap?): String {
            var fos: FileOutputStream? = null
            var resultPath = ""
            // Names have one-second resolution. A second save within the same second reuses the
            // same file name and overwrites it.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val folder = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path + File.separator + "Profile Picture Border"
            )
            if (!folder.exists()) {
                folder.mkdirs()
            }
            if (bitmap != null) {
                val file = File(folder, "$timeStamp.png")
                if (!file.exists()) {
                    try {
                        file.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                // The path is set before writing, so it is returned even when compress fails.
                resultPath = file.absolutePath
                try {
                    fos = FileOutputStream(file)
                    // PNG is lossless, so the quality value of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    fos.close()
                    try {
                        MediaScannerConnection.scanFile(
                            applicationContext, arrayOf(file.absolutePath), null
                        ) { _, _ -> }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    Toast.makeText(this, "Image Saved", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Closes the stream on the path where compress threw before the close above.
                    if (fos != null) {
                        try {
                            fos.flush()
                            fos.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
                System.gc()
                Runtime.getRuntime().gc()
                // The file is announced both through the media scanner and through a direct
                // MediaStore row.
                insertImageIntoMediaStore(file)
            } else {
                Log.e("TAG", "Not Saved Image >")
            }
            return resultPath
        }


        // ---------------- callback / listener interfaces ---------------- //

        override fun onBackgroundSelected(type: Int, entity: String?, progress: Int?) {
            try {
                when (type) {
                    0 -> {
                        // color
                        val bmp = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888)
                        val colorCanvas = Canvas(bmp)
                        // A null progress leaves the 1024 x 1024 bitmap transparent. Otherwise
                        // progress is used directly as the fill color.
                        if (progress != null) {
                            colorCanvas.drawColor(progress)
                        }
                        // Stored in AppUtils so that type 1 can show the last background again.
                        AppUtils.backgroundBitmap = bmp
                        binding!!.gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_CROP)
                        binding!!.gpuImageView.setImage(bmp)
                    }

                    1 -> {
                        binding!!.gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_CROP)
                        binding!!.gpuImageView.setImage(AppUtils.backgroundBitmap)
                    }

                    else -> {
                        Glide.with(this).asBitmap().load(entity).d()
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    AppUtils.backgroundBitmap = resource
                                    binding!!.gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_CROP)
                                    binding!!.gpuImageView.setImage(resource)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {}
                            })
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onItemSelected(string: String, type: Int, item: Any?) {
            // Only "Profiles" and "Border" are handled. Any other key is ignored.
            when (string) {
                "Profiles" -> performProfileClick(string, type, item)
                "Border" -> applyBorderPreview(string, type, item)
            }
        }

        private fun applyBorderPreview(imageData: String?, type: Int, item: Any?) {
            try {
                // The arguments are not used. The preview is rebuilt from previewBitmap and
                // AppUtils.borderColor.
                binding!!.borderImage.setImageBitmap(applyColorShadow(AppUtils.borderColor))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun performProfileClick(imageData: String?, type: Int, filter: Any?) {
            try {
                // loadingView works as a busy flag. Taps that arrive while it is visible are
                // rejected with a toast.
                if (binding!!.loadingView.getVisibility() == View.VISIBLE) {
                    Toast.makeText(
                        this@ProfileEditScreen,
                        "Please wait...",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                binding!!.loadingView.setVisibility(View.VISIBLE)
                run {
                    var index = 0
                    // Exactly the item at index type is marked selected, and all others are
                    // cleared.
                    for (border in ApiActivity.apiItems) {
                        border!!.setSelected(index == type)
                        index++
                    }
                }

                try {
                    (filter as ProfileEditAdapter).notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    val analyticsBundle = Bundle().apply {
                        putString(
                            "ProfileClick",
                            ApiActivity.apiItems[type]?.itemId.toString()
                        )
                    }
                    FirebaseAnalytics.getInstance(this@ProfileEditScreen)
                        .logEvent("profile_border_maker_event", analyticsBundle)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                lifecycleScope.launch {
                    withContext(Dispatchers.Main) {
                        binding!!.loadingView.setVisibility(View.GONE)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onShadowChanged(offset: Float, radius: Float) {
            // The values are stored in AppUtils before the redraw because applyColorShadow reads
            // them from there.
            AppUtils.shadowRadius = radius
            AppUtils.shadowOffset = offset
            try {
                binding!!.borderImage.setImageBitmap(applyColorShadow(AppUtils.borderColor))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onBlurLevelChanged(value: Float) {
            blurLevel = value
            initializeFilters()
        }

        override fun onBrightnessChanged(value: Float) {
            this.brightness = value
            initializeFilters()
        }


}
