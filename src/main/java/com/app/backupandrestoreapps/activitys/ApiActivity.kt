/*
 * Shows a tabbed screen of categories read from a Firestore collection and takes a tapped item
 * through image picking and cropping to the cutout editor. The category list is cached in the
 * companion object, so later loads build the tabs without a new query. A tap on an item first
 * checks storage permission. It then resets the AppSettings effect state, logs an analytics event,
 * records the thumbnail and opens the picker. The picker result stores the URI and launches the
 * crop screen, and the crop result starts ActivityEasyCut. The skip-app-open-ad flag is set before
 * leaving for the picker and cleared when its result returns.
 */
package com.app.backupandrestoreapps.activitys

import app.ui.adapters.AdjustmentAdapter
import app.ui.adapters.ItemAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.app.backupandrestoreapps.R
import com.app.backupandrestoreapps.model.CatNameApi
import com.app.backupandrestoreapps.model.ItemDataApi
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FirebaseFirestore
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import app.databinding.ApiBinding
import app.dynamic.DynamicFragment
import helpers.DialogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.AppSettings
import java.util.ArrayList
import java.util.Comparator

class ApiActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any other method here reads it, and every binding!! site depends
     * on that order.
     */
    private var binding: ApiBinding? = null

    //pick image
    private val pickLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onPickResult(result)
    }
    //crop image
    private val cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onCropResult(result)
    }
    /**
     * Acts only on RESULT_OK. It marks the image as cropped and new, clears any edited image and
     * passes selectedImageUri, stored by onPickResult, under both extras with a fixed "1:1" ratio
     * and type "cutout". A cancelled crop changes nothing.
     */
    private fun onCropResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            AppSettings.apply {
                setImageCropped(true)
                setNewImage(true)
                setEditedImage(null)
            }
            Intent(this, ActivityEasyCut::class.java).apply {
                putExtra("loadimg", AppSettings.selectedImageUri)
                putExtra("ImagePath", AppSettings.selectedImageUri)
                putExtra("selectedRatio", "1:1")
                putExtra("type", "cutout")
                startActivity(this)
            }
        }
    }


    //on share
    private val shareLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onShareResult(result)
    }
    /**
     * On RESULT_OK it opens ActivityShare with the companion imageUrl, which is whatever was last
     * assigned and may be null, and a fixed "1:1" size.
     */
    private fun onShareResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            Intent(this, ActivityShare::class.java).apply {
                putExtra("image_url", imageUrl)
                putExtra("img_size", "1:1")
                startActivity(this)
            }
        }
    }

    /**
     * Without every storage permission the click only raises the request with code 101 and stops,
     * so the project flow runs on a later click once access is granted.
     */
    private fun onCreationsClick(view: View) {
        if (!hasPermissions(this, *storagePermissions)) {
            ActivityCompat.requestPermissions(this, storagePermissions, 101)
            return
        }
        view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
        createProject()
    }
    private fun onMenuClick(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
        showMenuDialog()
    }
    /**
     * Reloads only when online; loadTabs reuses the cached catList when it has entries.
     */
    private fun onRetryClick(view: View) {
        if (AppSettings.isNetworkAvailable(this)) {
            loadTabs()
        } else {
            Toast.makeText(
                this,
                "Please check Internet connection...",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
    private fun onMoreAppsClick(view: View) {
        AppSettings.rateApp(this)
    }

    /**
     * On API 33 and up only READ_MEDIA_IMAGES is needed; older releases need both external-storage
     * permissions, and hasPermissions requires all of them.
     */
    private val storagePermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES)
    } else {
        arrayOf(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }


    //on item click
    fun onItemSelected(adapter: ItemAdapter,view: View,item: ArrayList<ItemDataApi>?, position: Int,catName:String) {
        // The same permission gate as the creations button runs before any state changes, so a
        // denied tap leaves selectedItemPos and selectedItems untouched.
        view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
        if (!hasPermissions(this, *storagePermissions)) {
            ActivityCompat.requestPermissions(this, storagePermissions, 101)
            return
        }
        selectedItemPos = position
        // The list is copied only when the entry at position is non-null; a null list keeps the
        // previous selectedItems.
        item?.let { items ->
            items[position]?.let { selectedItems = ArrayList(items) }
        }
        // Exactly one entry ends up selected: for position 2 in a list of four, only index 2 gets
        // isSelected true and the others false.
        selectedItems.forEachIndexed { i, catName ->
            catName.isSelected = selectedItemPos == i
        }
        // Resets shadow and glow to fixed defaults and the adjustment selection to 0. A failure
        // here is printed and the picker still opens.
        try {
            AppSettings.apply {
                shadowRadius = 2f
                shadowOffset = 20f
                lastPos = -1
                AdjustmentAdapter.state.setSelectedPosition(0)
                if (getEffectList().isNotEmpty()) {
                    getEffectList().forEach {
                        it.setGlowRadius(20f)
                        it.setGlowBlurRadius(2f)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // A null item or bad index throws inside this try, so only the analytics event is
            // skipped.
            val bundle = Bundle().apply {
                putString("ProfileClick", "${item!![position].itemId}")
            }
            FirebaseAnalytics.getInstance(this).logEvent("profile_border_maker_event", bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Outside any try, so getThumbImages() and item must both be non-null here; the thumbnail
        // is appended before the picker opens.
        AppSettings.getThumbImages()!!.add(item!![position].thumbImage)
        openImagePicker()
    }

    // Permission
    private fun hasPermissions(context: Context, vararg permissions: String): Boolean {
        // Returns true only when every listed permission is granted; an empty list yields true.
        return permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Process-wide state shared by every instance and readable from other classes. selectedItems
     * and selectedItemPos can be written only from this class, and the positions start at -1 or 0
     * as shown.
     */
    companion object {
        var imageUrl:String? = null
        var catList: java.util.ArrayList<CatNameApi>? = null
        var selectedItems: ArrayList<ItemDataApi> = ArrayList()
            private set
        var selectedCatPos: Int? = -1
        var selectedItemPos: Int? = 0
            private set
        var lastPos: Int = -1
        var filterIndex: Int = -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated and set as content first, because the ad and listener setup
        // below dereference it.
        binding = ApiBinding.inflate(LayoutInflater.from(this)).also {
            setContentView(it.root)
        }
        DialogHelper.getInstance()?.loadAd(this)
        loadBannerAd()
        bindClickListeners()
        // With no network the shimmer pager is hidden and the retry icon shown instead of
        // querying.
        if (AppSettings.isNetworkAvailable(this)) {
            loadTabs()
        } else {
            binding!!.apply {
                shimmerViewPager.isVisible = false
                ivRetry.isVisible = true
            }
        }
        // Back closes every activity in the task rather than only this one.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishAffinity()
            }
        })
    }

    private fun bindClickListeners() {
        binding!!.apply {
            // The retry handler is bound to imgheart1, not ivRetry, and ivExit opens the rating
            // flow.
            ll1.setOnClickListener(::onCreationsClick)
            imgMenu.setOnClickListener(::onMenuClick)
            imgheart1.setOnClickListener(::onRetryClick)
            ivExit.setOnClickListener(::onMoreAppsClick)
        }
    }

    private fun loadTabs() {
        // The query runs only when the cache is null or empty; a filled cache goes straight to
        // setupTabs.
        if (catList.isNullOrEmpty()) {
            FirebaseFirestore.getInstance().collection("ProfilePictureMaker")
                .get().addOnSuccessListener { querySnapshot ->
                    catList = ArrayList()
                    // Each document must map to CatNameApi; a null mapping throws inside the
                    // listener after catList has already been replaced.
                    querySnapshot.documents.forEach { document ->
                        catList?.add(document.toObject(CatNameApi::class.java)!!)
                    }
                    // Tab building is forced onto the main thread because it touches views and the
                    // fragment manager.
                    lifecycleScope.launch {
                        withContext(Dispatchers.Main) {
                            setupTabs()
                        }
                    }
                }
                .addOnFailureListener { exception ->
                    exception.printStackTrace()
                    // As without a network: the retry icon loads the tabs again.
                    binding!!.apply {
                        // A failed query leaves the shimmer hidden and the retry icon visible, the
                        // same as the offline path.
                        shimmerViewPager.isVisible = false
                        ivRetry.isVisible = true
                    }
                }
        } else {
            setupTabs()
        }
    }

    private fun setupTabs() {
        // Requires catList to be non-null, which both callers ensure.
        catList!!.let { catListValue ->
            FragmentPagerItems(this).apply {
                if (catListValue.size > 1) {
                    // Sorts the cached list in place by catPos, so catPos 3, 1, 2 becomes tabs
                    // ordered 1, 2, 3, and the stored list keeps that order for later calls.
                    catListValue.sortWith(CatPosComparator())
                }
                catListValue.forEach {
                    // One page per category, titled catName. Only the class of the fragment from
                    // newInstance(0) is passed and no Bundle goes to FragmentPagerItem.of, so the
                    // pager creates its own page instances.
                    add(FragmentPagerItem.of(it.catName, DynamicFragment.newInstance(0).javaClass))
                }
            }.also { pages ->
                FragmentPagerItemAdapter(supportFragmentManager, pages).also {
                    binding!!.apply {
                        viewpager.adapter = it
                        viewpagertab.setViewPager(viewpager)
                        // Once the pager has its adapter, the shimmer pager is shown and the retry
                        // icon hidden.
                        shimmerViewPager.isVisible = true
                        ivRetry.isVisible = false
                    }
                }
            }
        }
    }

    /**
     * Null until onCreate has inflated the layout.
     */
    fun getBinding(): ApiBinding? = binding

    override fun onResume() {
        super.onResume()
        try {
            // Checked on every resume, so while latestVersionCode parses above 20 the
            // non-cancelable dialog returns each time. A null or non-numeric value is caught and
            // no dialog appears.
            if (AppSettings.latestVersionCode!!.toInt() > 20) {
                AlertDialog.Builder(this, R.style.AlertDialog)
                    .setMessage("A new version of Profile Picture Border is available.")
                    .setCancelable(false).setPositiveButton("Install") { dialog, _ ->
                    dialog.dismiss()
                    AppSettings.openPlayStore(this)
                }.setNegativeButton("Exit") { dialog, _ ->
                        dialog.dismiss()
                        finishAffinity()
                    }.create().show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Shows an ad, then opens the creations screen
    private fun createProject() {
        // Of the three callbacks, the first and third both open ActivityCreation and the second
        // does nothing.
        DialogHelper.getInstance()?.showDialog(this, {
            startActivity(Intent(this, ActivityCreation::class.java))
        }, {}, {
            startActivity(Intent(this, ActivityCreation::class.java))
        }, true, true)
    }

    //AD
    private fun getAdSize(): AdSize {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        // Uses the ad container's measured width, which is 0 before layout, as it is when called
        // from onCreate; then the screen width is used instead.
        var widthPixels = binding?.adView?.width?.toFloat()
        if (widthPixels == 0f) widthPixels = outMetrics.widthPixels.toFloat()
        // Converts pixels to dp for the adaptive size, for example 1080 px at density 2.75 gives
        // 392.
        val adWidth = widthPixels?.let { (it / density).toInt() }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth!!)
    }

    private fun loadBannerAd() {
        // When the configured banner id equals this literal, no banner is created.
        if (AppSettings.bannerAdId == "aa") return
        if (AppSettings.isNetworkAvailable(this)) {
            val adView = AdView(this).apply {
                adSize = this@ApiActivity.getAdSize()
                adUnitId = AppSettings.bannerAdId
            }
            // The AdView is added to the container before loading, and the listener is attached
            // after loadAd is called.
            binding!!.adView.addView(adView)
            AdRequest.Builder().build().also {
                adView.loadAd(it)
            }
            adView.setAdListener(BannerAdListener())
        }
    }

     //show menu dialog
    private fun showMenuDialog() {
        val dialog = BottomSheetDialog(this)
        dialog.apply {
            setContentView(R.layout.dialog_menu)
            // Each view lookup uses !!, so dialog_menu must contain all four ids. Every action
            // dismisses the sheet before running.
            findViewById<TextView>(R.id.txtRate)!!.setOnClickListener {
                this.dismiss()
                AppSettings.rateApp(this@ApiActivity)
            }
            findViewById<ImageView>(R.id.btnNagative)!!.setOnClickListener {
                this.dismiss()
            }
            findViewById<TextView>(R.id.txtShare)!!.setOnClickListener {
                this.dismiss()
                AppSettings.shareApp(this@ApiActivity)
            }
            findViewById<TextView>(R.id.txtPrivacy)!!.setOnClickListener {
                this.dismiss()
                AppSettings.openPrivacyPolicy(this@ApiActivity)
            }

            // Guards against showing the same sheet twice.
            if (!this@apply.isShowing) {
                show()
            }
        }
    }

    //Picked image: open crop screen
    private fun onPickResult(result: ActivityResult) {
        // The skip flag set in openImagePicker is cleared for any result, cancelled or not.
        AppSettings.setSkipAppOpenAd(false)
        if (result.resultCode == RESULT_OK) {
            // A successful pick must carry data; its URI is stored in AppSettings, where
            // onCropResult later reads it.
            AppSettings.selectedImageUri=result.data!!.data
            cropLauncher.launch(Intent(this, Activity_Crop::class.java).apply {
                putExtra("isFromEdit", false)
            })
        }
    }

    /**
     * Picking requires network, checked again here even though the tap already passed the
     * permission gate.
     */
    private fun openImagePicker() {
        if (!AppSettings.isNetworkAvailable(this)) {
            Toast.makeText(
                this,
                "Please check Internet connection...",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        try {
            // The flag is raised before the external picker takes focus and cleared in
            // onPickResult; a failed launch, for example with no picker app present, is printed
            // and leaves the flag set.
            AppSettings.setSkipAppOpenAd(true)
            pickLauncher.launch(Intent(Intent.ACTION_PICK).apply {
                type = "image/*"
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * All overrides only call super except onAdClicked, which also sets the skip-app-open-ad flag.
     */
    class BannerAdListener : AdListener(){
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

        override fun onAdClicked() {
            super.onAdClicked()
            AppSettings.setSkipAppOpenAd(true)
        }
    }
    /**
     * Orders categories by catPos ascending; both values must be non-null or the comparison
     * throws.
     */
    class CatPosComparator : Comparator<CatNameApi> {
        override fun compare(first: CatNameApi, second: CatNameApi): Int {
            return first.catPos!!.compareTo(second.catPos!!)
        }
    }

}
