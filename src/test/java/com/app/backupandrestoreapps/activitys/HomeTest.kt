package com.app.backupandrestoreapps.activitys

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ConfigurationInfo
import android.graphics.Bitmap
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.dynamic.DynamicFragment
import com.app.backupandrestoreapps.Dao.AppDatabase
import com.app.backupandrestoreapps.R
import com.app.backupandrestoreapps.model.ItemDataApi
import com.app.backupandrestoreapps.model.UnlockItems
import com.canhub.cropper.BitmapUtils
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import utils.AppSettings
import java.io.File
import java.time.Duration

/** Jobs 1-6 and 17-24: splash, home tabs and items, unlock, pick, crop, share, menu, creations, preview. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = AppDatabase.getInstance(app)
    private val folder get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Profile Picture Border")

    @Before
    fun host() {
        // A phone: GL ES 2 (the editor screens need it) and one storage root for the public
        // Pictures folder and the FileProvider's external-path.
        shadowOf(app.getSystemService(ActivityManager::class.java))
            .setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x20000 })
        val ext = File("target/ext").absoluteFile.toPath()
        ShadowEnvironment.setExternalStorageDirectory(ext)
        ShadowEnvironment.setExternalStoragePublicDirectory(ext)
        folder.deleteRecursively()
        ApiActivity.catList = null
        runBlocking { db.itemDataDao().deleteAll() }
        db.openHelper.writableDatabase.execSQL("DELETE FROM UnlockItems")
    }

    @After
    fun reset() {
        RewardedAd.setFillForTest(false)
        AppSettings.latestVersionCode = null
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(400) {
            if (cond()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        throw AssertionError("timed out: $what")
    }

    private fun cached(cat: String) = runBlocking { db.itemDataDao().loadItemsByCatName(cat) }

    private fun home(): ApiActivity = Robolectric.buildActivity(ApiActivity::class.java).setup().get()
        .also { waitFor("tabs") { it.getBinding()!!.viewpager.adapter?.count == 2 } }

    private fun page(home: ApiActivity, cat: String): DynamicFragment {
        lateinit var f: DynamicFragment
        waitFor("$cat items") {
            f = home.supportFragmentManager.fragments.filterIsInstance<DynamicFragment>().first { it.categoryName == cat }
            f.adapter!!.itemCount == 3 && f.view!!.findViewById<RecyclerView>(R.id.recycler_view).childCount == 3
        }
        return f
    }

    private fun holder(f: DynamicFragment, id: String) = f.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        .findViewHolderForAdapterPosition(f.adapter!!.items.indexOfFirst { it.itemId == id })!!.itemView

    private fun tap(f: DynamicFragment, id: String) {
        val rv = f.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        val v = holder(f, id)
        val (x, y) = v.left + v.width / 2f to v.top + v.height / 2f
        val t = SystemClock.uptimeMillis()
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun lockShown(f: DynamicFragment, id: String) = holder(f, id).findViewById<ImageView>(R.id.imgLock).visibility == View.VISIBLE

    private fun saved(vararg names: String) = names.map { n ->
        File(folder.apply { mkdirs() }, n).apply {
            outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    private fun press(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun splashShowsShimmerLoadsCategoriesAndOpensHomeAfterTheAd() {
        val start = Robolectric.buildActivity(SplashScreen::class.java).create()
        val splash = start.get()
        assertTrue(splash.findViewById<ShimmerFrameLayout>(R.id.layout_shimmer).isShimmerStarted)
        val due = SystemClock.uptimeMillis() + 5000
        start.start().postCreate(null).resume().visible()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Classic", "Nature"), ApiActivity.catList!!.map { it.catName })
        val prefs = splash.getSharedPreferences("Profile", Context.MODE_PRIVATE)
        assertFalse(prefs.getBoolean("isFirstTime", true))
        assertTrue(prefs.getLong("Time", 0) > 0)
        splash.onBackPressedDispatcher.onBackPressed()
        assertFalse(splash.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(due - 100 - SystemClock.uptimeMillis()))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(ApiActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun splashADayLaterClearsTheCachedItems() {
        runBlocking { db.itemDataDao().insertAll(arrayListOf(ItemDataApi(itemId = "x", catName = "Nature"))) }
        app.getSharedPreferences("Profile", Context.MODE_PRIVATE).edit().putBoolean("isFirstTime", false)
            .putLong("Time", System.currentTimeMillis() - 86_400_000 - 1000).commit()
        Robolectric.buildActivity(SplashScreen::class.java).setup()
        waitFor("cache cleared") { cached("Nature").isEmpty() }
    }

    @Test
    fun homeTabsFollowCatPosAndRetryLoadsThemOnceOnline() {
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val net = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        cm.setActiveNetworkInfo(null)
        val home = Robolectric.buildActivity(ApiActivity::class.java).setup().get()
        val b = home.getBinding()!!
        assertTrue(b.ivRetry.visibility == View.VISIBLE && b.shimmerViewPager.visibility == View.GONE)
        cm.setActiveNetworkInfo(net)
        b.imgheart1.performClick()
        waitFor("tabs") { b.viewpager.adapter?.count == 2 }
        assertEquals(listOf("Nature", "Classic"), (0..1).map { b.viewpager.adapter!!.getPageTitle(it).toString() })
        assertTrue(b.shimmerViewPager.visibility == View.VISIBLE && b.ivRetry.visibility == View.GONE)
    }

    @Test
    fun itemsComeFromFirestoreKeepEarlierUnlocksAndThenFromTheCache() {
        runBlocking { db.unlockItemsDao().insertUnlockItem(UnlockItems(mPath = "classic_3")) }
        val home = home()
        assertEquals(AppSettings.bannerAdId, (home.getBinding()!!.adView.getChildAt(0) as AdView).adUnitId)
        home.getBinding()!!.viewpager.currentItem = 1
        val classic = page(home, "Classic")
        assertFalse(lockShown(classic, "classic_3"))
        assertTrue(lockShown(page(home, "Nature"), "nature_2"))
        assertEquals(mapOf("classic_1" to false, "classic_2" to false, "classic_3" to false),
            cached("Classic").associate { it.itemId to it.isLock })
        // Cached rows are the only source once present.
        runBlocking { db.itemDataDao().updateLock("classic_1", true) }
        val again = page(home(), "Classic")
        assertTrue(lockShown(again, "classic_1"))
    }

    @Test
    fun aLockedItemUnlocksOnlyThroughAFilledRewardedAd() {
        val home = home()
        val nature = page(home, "Nature")
        tap(nature, "nature_2")
        press(AlertDialog.BUTTON_POSITIVE)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(lockShown(nature, "nature_2"))
        assertTrue(runBlocking { db.unlockItemsDao().getAllUnlockItems() }.isEmpty())

        RewardedAd.setFillForTest(true)
        tap(nature, "nature_2")
        press(AlertDialog.BUTTON_POSITIVE)
        waitFor("unlocked") { !lockShown(nature, "nature_2") }
        assertEquals(listOf("nature_2"), runBlocking { db.unlockItemsDao().getAllUnlockItems() }.map { it.mPath })
        assertFalse(cached("Nature").first { it.itemId == "nature_2" }.isLock)
        // Opened after the ad: no photo permission yet, so it is asked for.
        assertTrue(Manifest.permission.READ_MEDIA_IMAGES in shadowOf(home).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun aPickedPhotoGoesThroughTheCropToTheCutOutScreen() {
        val home = home()
        val nature = page(home, "Nature")
        tap(nature, "nature_1")
        assertTrue(Manifest.permission.READ_MEDIA_IMAGES in shadowOf(home).lastRequestedPermission.requestedPermissions)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        tap(nature, "nature_1")
        val pick = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK to "image/*", pick.action to pick.type)
        assertEquals("nature_1", ApiActivity.selectedItems[ApiActivity.selectedItemPos!!].itemId)

        val photo = File(app.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The cropper asks EGL (absent here) for the GPU's texture limit: report its own fallback.
        BitmapUtils::class.java.getDeclaredField("mMaxTextureSize").apply { isAccessible = true }.setInt(null, 2048)
        val cropIntent = shadowOf(home).nextStartedActivityForResult.intent
        val crop = Robolectric.buildActivity(Activity_Crop::class.java, cropIntent).setup().get()
        val b = crop.findViewById<com.canhub.cropper.CropImageView>(R.id.cropImageView)
        assertTrue(crop.findViewById<android.view.ViewGroup>(R.id.adContainer).getChildAt(0) is AdView)
        waitFor("photo in cropper") { b.wholeImageRect != null }
        listOf(R.id.flipHorizontalButton, R.id.flipVerticalButton, R.id.rotateButton).forEach { crop.findViewById<View>(it).performClick() }
        assertTrue(b.isFlippedHorizontally && b.isFlippedVertically && b.rotatedDegrees == 90)
        crop.findViewById<View>(R.id.cropButton).performClick()
        waitFor("crop done") { crop.isFinishing }
        val out = AppSettings.currentBitmap()!!
        assertTrue(out.width in 1..1024 && out.height in 1..1024)
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)

        shadowOf(home).receiveResult(cropIntent, Activity.RESULT_OK, null)
        assertEquals(ActivityEasyCut::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun shareScreenShowsTheFileSharesItAndGoesHomeOrBack() {
        val file = saved("a.png")[0]
        val share = Robolectric.buildActivity(ActivityShare::class.java,
            Intent(app, ActivityShare::class.java).putExtra("image_url", file.path)).setup().get()
        assertTrue(share.findViewById<ImageView>(R.id.image).drawable != null)
        assertTrue(share.findViewById<android.view.ViewGroup>(R.id.adMobView).getChildAt(0) is AdView)
        share.findViewById<View>(R.id.ic_share).performClick()
        val send = shadowOf(share).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(Intent.ACTION_SEND to "com.app.backupandrestoreapps.provider", send.action to uri.authority)
        share.findViewById<View>(R.id.imgHome).performClick()
        assertEquals(ApiActivity::class.java.name, shadowOf(share).nextStartedActivity.component!!.className)
        share.onBackPressedDispatcher.onBackPressed()
        assertTrue(share.isFinishing)
    }

    @Test
    fun menuSheetRatesSharesOpensPolicyAndCloses() {
        val home = home()
        fun menu(id: Int): Intent? {
            home.getBinding()!!.imgMenu.performClick()
            val sheet = ShadowDialog.getLatestDialog()
            sheet.findViewById<View>(id).performClick()
            assertFalse(sheet.isShowing)
            return shadowOf(home).nextStartedActivity
        }
        assertEquals("market", menu(R.id.txtRate)!!.data!!.scheme)
        assertEquals(Intent.ACTION_SEND, menu(R.id.txtShare)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        assertEquals("https", menu(R.id.txtPrivacy)!!.data!!.scheme)
        assertNull(menu(R.id.btnNagative))
    }

    @Test
    fun myCreationsListsSavedPicturesOrNoImageAndOpensThePreview() {
        val home = home()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        home.getBinding()!!.ll1.performClick()
        waitFor("creations opened") { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(ActivityCreation::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        val empty = Robolectric.buildActivity(ActivityCreation::class.java).setup().get()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.NoImageFound).visibility)
        saved("b.png", "a.png")
        val creations = Robolectric.buildActivity(ActivityCreation::class.java).setup().get()
        val grid = creations.findViewById<android.widget.GridView>(R.id.gride_list)
        assertEquals(2, grid.adapter.count)
        assertEquals(View.GONE, creations.findViewById<View>(R.id.NoImageFound).visibility)
        grid.performItemClick(null, 1, 1)
        val open = shadowOf(creations).nextStartedActivityForResult.intent
        assertEquals(ActivityPreview::class.java.name to 1, open.component!!.className to open.getIntExtra("position", -1))
    }

    @Test
    fun previewPagesSharesSetsAsAndDeletesAfterAsking() {
        val files = saved("a.png", "b.png", "c.png")
        val media = MediaRows().also { ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, it) }
        val preview = Robolectric.buildActivity(ActivityPreview::class.java,
            Intent(app, ActivityPreview::class.java).putExtra("position", 1)).setup().get()
        waitFor("pages") { preview.adapter?.count == 3 }
        assertEquals(1, preview.binding!!.viewPagerMain.currentItem)
        preview.binding!!.icShare.performClick()
        val send = shadowOf(preview).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("b.png", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
        preview.binding!!.imgSetWallpaper.performClick()
        val setAs = shadowOf(preview).nextStartedActivityForResult.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.action)

        preview.binding!!.imgDelete.performClick()
        press(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(files[1].exists())
        preview.binding!!.imgDelete.performClick()
        press(AlertDialog.BUTTON_POSITIVE)
        waitFor("reloaded") { preview.adapter?.count == 2 }
        assertFalse(files[1].exists())
        assertEquals(listOf(files[1].absolutePath), media.deleted)
        preview.onBackPressedDispatcher.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)
        assertTrue(preview.isFinishing)
    }

    @Test
    fun homeAsksToUpdateAboveVersion20AndExitsOrOpensTheStore() {
        AppSettings.latestVersionCode = "20"
        val current = home()
        assertNull(ShadowDialog.getLatestDialog())
        current.getBinding()!!.ivExit.performClick()
        assertEquals("market", shadowOf(current).nextStartedActivity.data!!.scheme)
        current.onBackPressedDispatcher.onBackPressed()
        assertTrue(current.isFinishing)

        AppSettings.latestVersionCode = "21"
        val old = home()
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals("market", shadowOf(old).nextStartedActivity.data!!.scheme)
        val exiting = home()
        press(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(exiting.isFinishing)
    }
}

/** The device's media store as the preview uses it: the paths whose rows it was asked to delete. */
class MediaRows : ContentProvider() {
    val deleted = mutableListOf<String>()
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = a!!.size.also { deleted += a }
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
