/*
 * An editing screen for a cut-out image, which comes from ActivityEasyCut.outputBitmap. The image
 * is shown in imgCrop over a GPU-rendered background in imgBG, and the result can be saved as a
 * PNG. Tool panels take turns in root_container, and currentFragmentTag stops a panel from being
 * opened twice. Each panel calls back into the activity through the listener interfaces it
 * implements. Filter and adjustment callbacks store a value and then rebuild a GPUImage filter
 * group. Glow callbacks redraw an outline from previewBitmap using the values kept in AppSettings.
 * Saving logs an analytics event, runs a fixed series of main-thread steps and writes a 1024 x
 * 1024 capture to the public Pictures folder.
 */
package com.app.backupandrestoreapps.activitys

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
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
import android.view.HapticFeedbackConstants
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
import app.ui.adapters.ApiAdapter
import app.ui.adapters.EffectAdapter
import helpers.DialogHelper
import app.databinding.ProfileBinding
import app.dynamic.AdjustmentFragment
import fragments.BackgroundFragment
import app.dynamic.BlurFragment
import app.dynamic.GlowEffectFragment
import app.dynamic.ImageFilterFragment
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import effects.EffectRenderer
import utils.AppSettings
import utils.IntensityFilter
import utils.LoadingDialog
import utils.StrengthFilter

/**
 * Each tool fragment gets this activity through setListener, setEffectRenderer or setNavigator
 * when its panel opens, and then reports its changes through the matching interface method below.
 */
class ProfileEditScreen : AppCompatActivity(), View.OnClickListener, EffectRenderer, AdjustmentFragment.AdjustmentListener,
    ImageFilterFragment.FilterSelectListener, BlurFragment.BlurListener, BackgroundFragment.Listener {

    /**
     * Set to this in onCreate.
     */
    private var context: Context? = null
    var editAdapter: EditItemsAdapter? = null

    /**
     * The cut-out being edited, taken from ActivityEasyCut.outputBitmap in initAction and first
     * shown in imgCrop.
     */
    var bitmap: Bitmap? = null
    var overlayBitmap: Bitmap? = null
    private var borderBitmap: Bitmap? = null
    /**
     * The base for every glow redraw. applyColorShadow reads it but never replaces it with its
     * result, so each offset, radius or colour change is drawn from the plain cut-out and glows do
     * not stack.
     */
    private var previewBitmap: Bitmap? = null
    /**
     * Assigned only in captureViewAsImage. Reading it before the first capture throws
     * UninitializedPropertyAccessException.
     */
    lateinit var canvas: Canvas

    /**
     * The 1024 x 1024 target of the last capture. A new one is created on each save.
     */
    private var viewCaptureBitmap: Bitmap? = null
    /**
     * Set by onFilterSelected. A new selection replaces the old filter, so at most one colour
     * filter is active.
     */
    var filterEffect: GPUImageFilter? = null
    /**
     * Set by onBlurLevelChanged. Like filterEffect, it holds one blur-type filter at a time.
     */
    var gpuEffect: GPUImageFilter? = null

    /**
     * Saturation and contrast start at 100, and sharpness and brightness start at 0. Each value is
     * written by one fragment callback and read back by initializeFilters through its getter.
     */
    private var saturation: Float = 100f
    private var contrast: Float = 100f
    private var sharpness = 0f
    private var brightness = 0f

    /**
     * Nullable but set first in onCreate. Every later binding!! assumes onCreate has already run.
     */
    var binding: ProfileBinding? = null
    /**
     * Made non-cancelable. If building it throws, the field stays null.
     */
    var progressDialog: LoadingDialog? = null
    var resolver: ContentResolver? = null
    var editItems: ArrayList<EditItemsModel> = ArrayList()

    /**
     * Tag of the tool fragment now in root_container. Each click handler returns early on a match,
     * so tapping the same tool again does not replace it. "Frame" is the tag used for
     * AdjustmentFragment.
     */
    private var currentFragmentTag: String = ""

    /**
     * The binding must be inflated and set as content before loadBannerAd, initListeners and
     * initAction run, because all three use its views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ProfileBinding.inflate(LayoutInflater.from(this))
        setContentView(binding!!.root)

        context = this


        loadBannerAd()

        try {
            progressDialog = LoadingDialog(this, "Please wait..")
            progressDialog?.setCancelable(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        initListeners()
        initAction()
    }

    /**
     * The banner is skipped when the ad id equals "aa" or there is no network. Because this runs
     * from onCreate before layout, adMobView usually reports width 0, so adSize falls back to the
     * screen width.
     */
    fun loadBannerAd() {
        if (AppSettings.bannerAdId != "aa" && AppSettings.isNetworkAvailable(this@ProfileEditScreen) ) {
            val adView = AdView(this)
            adView.setAdSize(adSize)
            adView.adUnitId = AppSettings.bannerAdId
            binding!!.adMobView.addView(adView)
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
            adView.adListener = ProfileEditCallbacks()
        }

    }


    /**
     * The pattern shared by every open*Panel method: return if this panel is already shown,
     * replace root_container with a new fragment using a slide-up animation, record the tag, then
     * run a follow-up step on the main thread. Here the fragment gets this activity as its
     * navigator, and the step is ShowProgressCoroutine.
     */
    fun openProfilesPanel() {
        if (currentFragmentTag == "Profiles") return
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_up, android.R.anim.fade_out)
            .replace(R.id.root_container, ProfileFragment().also { frag ->
                frag.setNavigator(this)
            })
            .commit()

        currentFragmentTag = "Profiles"
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                ShowProgressCoroutine()
            }
        }
    }

    /**
     * The same pattern under the tag "BorderFragment". The glow fragment gets this activity as its
     * EffectRenderer, so its changes arrive in updateGlow and applyGlowColor.
     */
    fun openBorderPanel() {
        if (currentFragmentTag == "BorderFragment") return
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_up, android.R.anim.fade_out)
            .replace(R.id.root_container, GlowEffectFragment.Companion.create().also { frag ->
                frag.setEffectRenderer(this)
            })
            .commit()
        currentFragmentTag = "BorderFragment"
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                BorderClickReveal(this@ProfileEditScreen)()
            }
        }
    }

    /**
     * The same pattern under the tag "Background". The selections arrive in onBackgroundSelected.
     */
    fun openBackgroundPanel() {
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
                BackgroundClickReveal(this@ProfileEditScreen)()
            }
        }
    }

    /**
     * The same pattern under the tag "Filters". The selections arrive in onFilterSelected.
     */
    fun openFiltersPanel() {
        if (currentFragmentTag == "Filters") return
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_up, android.R.anim.fade_out)
            .replace(R.id.root_container, ImageFilterFragment.Companion.create().also { frag ->
                frag.setListener(this)
            })
            .commit()
        currentFragmentTag = "Filters"
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                EffectClickReveal(this@ProfileEditScreen)()
            }
        }
    }

    /**
     * Adjustment changes arrive in onSharpnessChanged, onContrastChanged, onBlurChanged and
     * onExposureChanged.
     */
    fun openAdjustPanel() {
        if (currentFragmentTag == "Frame") return
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_up, android.R.anim.fade_out)
            .replace(R.id.root_container, AdjustmentFragment().also { frag ->
                frag.setListener(this)
            })
            .commit()
        currentFragmentTag = "Frame"
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                AdjustClickReveal(this@ProfileEditScreen)()
            }
        }
    }

    /**
     * The same pattern under the tag "BlurFragment". The blur type and level arrive in
     * onBlurLevelChanged.
     */
    fun openBlurPanel() {
        if (currentFragmentTag == "BlurFragment") return
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_up, android.R.anim.fade_out)
            .replace(R.id.root_container, BlurFragment.Companion().newInstance().also { frag ->
                frag.setListener(this)
            })
            .commit()
        currentFragmentTag = "BlurFragment"
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                BlurClickReveal(this@ProfileEditScreen)()
            }
        }
    }

    // Rebuilds the filter group from the current effects and applies it to the preview
    fun initializeFilters() {
        // A new group is built on each call: the current gpuEffect and filterEffect when set,
        // then the sharpness, saturation, contrast and brightness fields, read back through the
        // getters.
        val filterGroup = GPUImageFilterGroup()
        // Both steps run one after the other in a single coroutine, so the apply step only starts
        // after the group has been filled. Each slider callback launches its own coroutine, so
        // quick changes start several rebuilds.
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                FilterSetupCoroutine(filterGroup)
            }
            withContext(Dispatchers.Main) {
                FilterApplyCoroutine(filterGroup)
            }
        }
    }

    /**
     * Only the back and save buttons are registered here. Any other view id is ignored.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.backButton) {
            v.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            showDiscardDialog()
        } else if (id == R.id.saveButton) {
            v.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            onSaveClick()
        }
    }

    /**
     * Both this override and the dispatcher callback from initListeners lead to the same discard
     * dialog.
     */
    override fun onBackPressed() {
        showDiscardDialog()
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. "Continue" only closes it and keeps
     * the edit. "Discard" closes it and passes control to DialogHelper along with
     * FinishScreenAction and FinishScreenCallback.
     */
    private fun showDiscardDialog() {
        AlertDialog.Builder(this, R.style.AlertDialog).apply {
            setTitle("Discard")
            setMessage("If you discard your work will unsaved!")
            setCancelable(false)
            setPositiveButton("Continue") { dialog, _ -> dialog.dismiss() }
            setNegativeButton("Discard") { dialog, _ ->
                dialog.dismiss()
                DialogHelper.getInstance()?.showDialog(
                    this@ProfileEditScreen,
                    FinishScreenAction(this@ProfileEditScreen),
                    NoOpScreenAction,
                    FinishScreenCallback(this@ProfileEditScreen),
                    true, true
                )
            }
        }.create().show()
    }

        fun initListeners() {
            binding!!.backButton.setOnClickListener(this)
            binding!!.saveButton.setOnClickListener(this)

            // Registered with this activity as lifecycle owner, so it is removed when the activity
            // is destroyed.
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    showDiscardDialog()
                }
            })

        }

        /**
         * bitmap and previewBitmap receive the same object from ActivityEasyCut, so any change
         * made to one bitmap in place shows through the other.
         */
        fun initAction() {
            resolver = contentResolver

            bitmap = ActivityEasyCut.outputBitmap
            previewBitmap = ActivityEasyCut.outputBitmap

            AppSettings.loadGlowEffects(this)!!

            lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    binding!!.imgCrop.setImageBitmap(bitmap)
                    // Builds the strip, opens the Profiles tool and loads the item's layers.
                    InitActionReveal(this@ProfileEditScreen)()
                }
            }
        }

        override fun onSharpnessChanged(value: Float) {
            sharpness = value
            initializeFilters()
        }

        override fun onContrastChanged(value: Float) {
            contrast = value
            initializeFilters()
        }

        /**
         * Positions 0 to 3 pick Gaussian, box, strength or intensity. For example, pos 1 with
         * progress 4 gives a box blur of size 4. Any other position leaves gpuEffect unchanged but
         * still rebuilds the filters.
         */
        override fun onBlurLevelChanged(pos: Int, progress: Float) {
            try {
                when (pos) {
                    0 -> gpuEffect = GPUImageGaussianBlurFilter().apply { setBlurSize(progress) }
                    1 -> gpuEffect = GPUImageBoxBlurFilter().apply { setBlurSize(progress) }
                    2 -> gpuEffect = StrengthFilter().apply { setStrength(progress) }
                    3 -> gpuEffect = IntensityFilter().apply { setIntensity(progress) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            initializeFilters()
        }

        /**
         * Positions 0 to 26 load a tone curve from assets, with the position padded to two digits.
         * For example, pos 7 opens filters/07.acv. If the asset fails to open, the previous
         * filterEffect stays. Positions 27 to 35 use built-in filters, and any other position
         * changes nothing before the rebuild.
         */
        override fun onFilterSelected(pos: Int, filterAdapter: FilterAdapter?) {
            when (pos) {
                in 0..26 -> try {
                    val toneCurveFilter = GPUImageToneCurveFilter()
                    toneCurveFilter.setFromCurveFileInputStream(
                        resources.assets.open(String.format(Locale.US, "filters/%02d.acv", pos))
                    )
                    filterEffect = toneCurveFilter
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                27 -> filterEffect = GPUImageGrayscaleFilter()
                28 -> filterEffect = GPUImageSepiaToneFilter()
                29 -> filterEffect = GPUImageColorInvertFilter()
                30 -> filterEffect = GPUImageSketchFilter()
                31 -> filterEffect = GPUImageToonFilter()
                32 -> filterEffect = GPUImageEmbossFilter()
                33 -> filterEffect = GPUImageBoxBlurFilter()
                // The swirl uses radius 0.75 and angle 0.75 around the image centre.
                34 -> filterEffect = GPUImageSwirlFilter(0.75f, 0.75f, PointF(0.5f, 0.5f))
                35 -> filterEffect = GPUImagePosterizeFilter()
            }
            initializeFilters()
        }

        fun getSaturation(): Float {
            return saturation
        }

        fun onSaveClick() {
            saveViewAsImage()
        }

        /**
         * The analytics call is in its own try block, so a logging failure does not stop the save.
         */
        fun saveViewAsImage() {
            // analytics
            try {
                val bundle = Bundle().apply { putString("ProfileClick", "ImageSave") }
                FirebaseAnalytics.getInstance(this).logEvent("profile_border_maker_event", bundle)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The dialog is shown before the capture and dismissed after it. Between them the GPU
            // render of the background is shown in imvExport, since a GL surface is not drawn by
            // View.draw. The capture and file write run on the main thread, which draws the view
            // and shows the toast.
            lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    ShowDialogCoroutine()
                }
                withContext(Dispatchers.Main) {
                    ImagePreviewCoroutine()
                }
                withContext(Dispatchers.Main) {
                    ShareDelayCoroutine()
                }
                withContext(Dispatchers.Main) {
                    SaveViewAsImageJob(this@ProfileEditScreen).run()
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
                var adWidthPixels: Float? = binding?.adMobView?.width?.toFloat()
                if (adWidthPixels == 0f) {
                    adWidthPixels = outMetrics.widthPixels.toFloat()
                }
                val adWidth = adWidthPixels?.let { (it / density).toInt() }
                return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth!!)
            }

        fun getSharpness(): Float {
            return sharpness
        }


        fun getBrightness(): Float {
            return brightness
        }

        fun getContrast(): Float {
            return contrast
        }


        /**
         * Adds a row whose DATA column holds the file path. The returned Uri is not kept.
         */
        private fun insertImageIntoMediaStore(file: File) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DATA, file.absolutePath)
            }
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        }

        // --------------------- core bitmap logic --------------------- //
        fun applyColorShadow(color: Int?): Bitmap? {
            try {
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
                canvas.drawBitmap(previewBitmap!!, -AppSettings.shadowOffset!!, 0f, paint)
                canvas.drawBitmap(previewBitmap!!, 0f, -AppSettings.shadowOffset!!, paint)
                canvas.drawBitmap(previewBitmap!!, AppSettings.shadowOffset!!, 0f, paint)
                canvas.drawBitmap(previewBitmap!!, 0f, AppSettings.shadowOffset!!, paint)
                paint.setColorFilter(null)
                canvas.drawBitmap(previewBitmap!!, 0f, 0f, paint)
                return applyBlurShadow(output, color, AppSettings.shadowRadius)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Adds a colored glow around src. With a SOLID blur the inside stays opaque and only the
         * outside edge is blurred. The blur uses twice the given radius, so a radius of 5 blurs by
         * 10; a radius of 0 draws the glow without blur.
         */
        private fun applyBlurShadow(src: Bitmap, color: Int?, radius: Float?): Bitmap? {
            try {
                val output = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(output)
                val paint = Paint().apply {
                    style = Paint.Style.FILL_AND_STROKE
                    if (radius!! > 0) maskFilter = BlurMaskFilter(radius * 2, BlurMaskFilter.Blur.SOLID)
                }
                val offsetXY = IntArray(2)
                // The alpha mask can be larger than src to hold the blur, and offsetXY receives
                // its offset from src so it lines up when drawn.
                val shadowImg = src.extractAlpha(paint, offsetXY)
                canvas.drawBitmap(shadowImg, offsetXY[0].toFloat(), offsetXY[1].toFloat(), Paint().apply { this.color = color!! })
                // The mask is only needed for that one draw, so its memory is released straight
                // away.
                shadowImg.recycle()
                // src is drawn over the coloured mask, so the glow only shows around the image.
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

    /**
     * The capture is always 1024 x 1024, whatever the view's size. The view is sized to
     * cardViewEdit before drawing. Whatever viewCaptureBitmap holds afterwards is passed to
     * saveBitmapToFile, which returns an empty string when it is null.
     */
    fun captureViewAsImage(view: View?): String {
        try {
            viewCaptureBitmap = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888)
            canvas = Canvas(viewCaptureBitmap!!)
            view!!.layoutParams.height = binding!!.cardViewEdit.height
            view.layoutParams.width = binding!!.cardViewEdit.width

            // With no background, the canvas is cleared to transparent before the view draws.
            view.background?.draw(canvas) ?: canvas.drawColor(Color.TRANSPARENT)
            view.draw(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return saveBitmapToFile(viewCaptureBitmap)
    }

    // ---------------- Saving helper ---------------- //
    fun saveBitmapToFile(bitmap: Bitmap?): String {
            var fos: FileOutputStream? = null
            var resultPath = ""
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
                resultPath = file.absolutePath
                try {
                    fos = FileOutputStream(file)
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    fos.close()
                    try {
                        // The scan and MediaStore errors are caught separately, so the "Image
                        // Saved" toast still shows if announcing the file fails.
                        MediaScannerConnection.scanFile(
                            applicationContext, arrayOf(file.absolutePath), null, MediaScanListener()
                        )
                        // The file is announced both through the media scanner and through a direct
                        // MediaStore row, which Android 10+ refuses (its _data is read-only).
                        insertImageIntoMediaStore(file)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    Toast.makeText(this, "Image Saved", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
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
            } else {
                Log.e("TAG", "Not Saved Image >")
            }
            return resultPath
        }


        // ---------------- callback / listener interfaces ---------------- //

        override fun onBackgroundSelected(type: Int, imageUrl: String?, color: Int?) {
            try {
                when (type) {
                    0 -> {
                        // color
                        val bmp = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888)
                        val colorCanvas = Canvas(bmp)
                        // A null color leaves the 1024 x 1024 bitmap transparent.
                        if (color != null) {
                            colorCanvas.drawColor(color)
                        }
                        // Stored in AppSettings so that type 1 can show the last background again.
                        AppSettings.backgroundBitmap = bmp
                        binding!!.imgBG.setScaleType(GPUImage.ScaleType.CENTER_CROP)
                        binding!!.imgBG.setImage(bmp)
                    }

                    1 -> {
                        binding!!.imgBG.setScaleType(GPUImage.ScaleType.CENTER_CROP)
                        binding!!.imgBG.setImage(AppSettings.backgroundBitmap)
                    }

                    else -> {
                        // The Glide result replaces AppSettings.backgroundBitmap, so a later type
                        // 1 shows this image. Glide delivers it on the main thread, where binding
                        // is touched.
                        Glide.with(this).asBitmap().load(imageUrl).centerCrop()
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    AppSettings.backgroundBitmap = resource
                                    binding!!.imgBG.setScaleType(GPUImage.ScaleType.CENTER_CROP)
                                    binding!!.imgBG.setImage(resource)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {}
                            })
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Only "Profiles" and "Border" are handled, and other categories are ignored.
         */
        override fun onItemSelected(category: String, position: Int, adapter: Any?) {
            when (category) {
                "Profiles" -> performProfileClick(category, position, adapter)
                "Border" -> applyBorderPreview(category, position, adapter)
            }
        }

        /**
         * Glow colour taps take the same route as panel item taps.
         */
        override fun applyGlowColor(category: String, position: Int, adapter: EffectAdapter?) = onItemSelected(category, position, adapter)

        private fun applyBorderPreview(imageData: String?, type: Int, item: Any?) {
            try {
                // The arguments are not used. The preview is rebuilt from previewBitmap and
                // AppSettings.borderColor.
                binding!!.imgCrop.setImageBitmap(applyColorShadow(AppSettings.borderColor))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * type is the tapped position, and filter is expected to be the ApiAdapter showing
         * ApiActivity.selectedItems. For example, with three items and type 1, the flags become
         * false, true, false.
         */
        private fun performProfileClick(imageData: String?, type: Int, filter: Any?) {
            try {
                // llLoader works as a busy flag. Taps that arrive while it is visible are
                // rejected with a toast.
                if (binding!!.llLoader.getVisibility() == View.VISIBLE) {
                    Toast.makeText(
                        this@ProfileEditScreen,
                        "Please wait...",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // Nothing in this method hides llLoader again, so taps stay blocked until another
                // part of the loading path hides it.
                binding!!.llLoader.setVisibility(View.VISIBLE)
                run {
                    var index = 0
                    for (border in ApiActivity.selectedItems) {
                        border!!.isSelected = index == type
                        index++
                    }
                }

                try {
                    (filter as ApiAdapter).notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    val analyticsBundle = Bundle().apply {
                        putString(
                            "ProfileClick",
                            ApiActivity.selectedItems[type]?.itemId.toString()
                        )
                    }
                    FirebaseAnalytics.getInstance(this@ProfileEditScreen)
                        .logEvent("profile_border_maker_event", analyticsBundle)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                lifecycleScope.launch {
                    withContext(Dispatchers.Main) {
                        // Runs after the selection and analytics steps, using the same position.
                        LoadProfileImagesCoroutine(type)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun updateGlow(offset: Float, radius: Float) {
            // The values are stored in AppSettings before the redraw because applyColorShadow reads
            // them from there.
            AppSettings.shadowRadius = radius
            AppSettings.shadowOffset = offset
            try {
                binding!!.imgCrop.setImageBitmap(applyColorShadow(AppSettings.borderColor))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The adjustment callback named for blur feeds the brightness field, which
         * initializeFilters reads through getBrightness.
         */
        override fun onBlurChanged(value: Float) {
            brightness = value
            initializeFilters()
        }

        /**
         * The exposure callback feeds the saturation field, which is read back through
         * getSaturation.
         */
        override fun onExposureChanged(value: Float) {
            this.saturation = value
            initializeFilters()
        }


}
