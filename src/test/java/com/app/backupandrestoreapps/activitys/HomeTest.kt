/*
 * Drives the app's screens under Robolectric, from splash through home, crop, share, My Creations
 * and preview, checking what each screen starts, shows and stores. Each test opens activities
 * through the file's helpers and waits on views or on the app's Room database, which the screens
 * write to, so results are read back from the same tables. The app keeps static state that
 * outlives an activity, such as the category list, the latest version and the chosen item, so
 * @Before resets it along with the database, the saved pictures folder and the rewarded-ad fill.
 * The tests rely on the published sample data: two categories, Classic and Nature, each with three
 * items, and a latest version of 20.
 */
package com.app.backupandrestoreapps.activitys

import android.Manifest.permission.READ_MEDIA_IMAGES
import android.app.Activity
import android.content.*
import android.net.ConnectivityManager
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.*
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.dynamic.DynamicFragment
import com.app.backupandrestoreapps.*
import com.app.backupandrestoreapps.Dao.AppDatabase
import com.app.backupandrestoreapps.model.*
import com.canhub.cropper.BitmapUtils
import com.canhub.cropper.CropImageView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import utils.AppSettings
import java.io.File

/** Splash, home, item cache and unlocks, crop, share, menu, my creations and preview, update prompt. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The app's own database instance, so the test seeds and reads the same tables the screens
     * use.
     */
    private val db = AppDatabase.getInstance(app)

    @Before
    fun host() {
        glHost()
        // A coroutine's crash on the main thread fails the test, as it would end the app.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> throw e }
        // Rewarded ads fail to fill unless a test turns filling on, as the unlock test does to
        // reach its reward path.
        RewardedAd.setFillForTest(false)
        // The splash sets this from published data; cleared so no test inherits another test's
        // update prompt.
        AppSettings.latestVersionCode = null
        // One storage root for the public Pictures folder and the FileProvider's external-path.
        val ext = File("target/ext").absoluteFile.toPath()
        ShadowEnvironment.setExternalStorageDirectory(ext)
        ShadowEnvironment.setExternalStoragePublicDirectory(ext)
        // Emptied so My Creations starts with no picture.
        savedFolder.deleteRecursively()
        // Static category list kept across activities; null makes the next screen load it again.
        ApiActivity.catList = null
        // Run on IO because Room rejects queries on the main thread, which is the test's own
        // thread here.
        runBlocking(Dispatchers.IO) { db.clearAllTables() }
    }

    /**
     * The item cache rows for one category, read straight from Room.
     */
    private fun cached(cat: String) = runBlocking { db.itemDataDao().loadItemsByCatName(cat) }
    /**
     * Unlock rows hold item ids in mPath, so this yields ids such as "nature_2".
     */
    private fun unlocked() = runBlocking { db.unlockItemsDao().getAllUnlockItems() }.map { it.mPath }
    /**
     * Two tabs is the category count of the sample data, so the pager is ready once both exist.
     */
    private fun home() = open<ApiActivity>().also { waitFor { it.getBinding()!!.viewpager.adapter?.count == 2 } }

    private fun page(home: ApiActivity, cat: String): DynamicFragment {
        lateinit var f: DynamicFragment
        // Looked up again on every try, as the pager may attach the fragment later.
        waitFor {
            f = home.supportFragmentManager.fragments.filterIsInstance<DynamicFragment>().first { it.categoryName == cat }
            // Rows must be laid out as well as bound: lockShown and tap need a view holder, which
            // a row not yet on screen lacks.
            f.adapter!!.itemCount == 3 && f.list().childCount == 3
        }
        return f
    }

    private fun DynamicFragment.list() = requireView().findViewById<RecyclerView>(R.id.recycler_view)
    private fun DynamicFragment.at(id: String) = adapter!!.items.indexOfFirst { it.itemId == id }
    private fun DynamicFragment.tap(id: String) = tapRow(list(), at(id))
    /**
     * The !! fails the test when the row has no view holder.
     */
    private fun DynamicFragment.lockShown(id: String) =
        list().findViewHolderForAdapterPosition(at(id))!!.itemView.findViewById<View>(R.id.imgLock).visibility == View.VISIBLE
    private fun askedForPhotos(a: Activity) = READ_MEDIA_IMAGES in shadowOf(a).lastRequestedPermission.requestedPermissions
    /**
     * Writes each name as a picture in savedFolder and returns the files in the order given.
     */
    private fun saved(vararg names: String) = names.map { File(savedFolder, it).png(40) }
    /**
     * The cast throws when the screen has put no AdView first in its container, so calling this
     * alone asserts a banner.
     */
    private fun banner(a: Activity, id: Int) = a.findViewById<ViewGroup>(id).getChildAt(0) as AdView
    /**
     * Chooser intents carry the real intent in EXTRA_INTENT.
     */
    private fun Intent.inner() = getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!

    @Test
    fun splashShowsShimmerLoadsCategoriesAndOpensHomeAfterTheAd() {
        val start = Robolectric.buildActivity(SplashScreen::class.java).create()
        val splash = start.get()
        // Checked right after create, before start or resume.
        assertTrue(splash.findViewById<ShimmerFrameLayout>(R.id.layout_shimmer).isShimmerStarted)
        // Home is due 5000 ms after this point: with due at t+5000, nothing is started at t+4900
        // and home is started at t+5100.
        val due = SystemClock.uptimeMillis() + 5000
        start.start().postCreate(null).resume().visible()
        idle()
        // Order as loaded; the home tabs sort these by catPos instead.
        assertEquals(listOf("Classic", "Nature"), ApiActivity.catList!!.map { it.catName })
        val prefs = splash.getSharedPreferences("Profile", Context.MODE_PRIVATE)
        // The first-run flag is cleared and the load time stored, which the next test backdates.
        assertTrue(!prefs.getBoolean("isFirstTime", true) && prefs.getLong("Time", 0) > 0)
        splash.onBackPressedDispatcher.onBackPressed()
        // Back is consumed while the splash waits.
        assertFalse(splash.isFinishing)
        idle(due - 100 - SystemClock.uptimeMillis())
        assertNull(splash.started())
        idle(200)
        assertEquals(ApiActivity::class.java.name, splash.opened())
        // Closed, so back on home does not come back to it.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashADayLaterClearsTheCachedItems() {
        runBlocking { db.itemDataDao().insertAll(arrayListOf(ItemDataApi(itemId = "x", catName = "Nature"))) }
        // The stored time is 86_400_000 ms (one day) plus 1000 ms ago, just past the one-day
        // limit, so the splash empties the cache.
        app.getSharedPreferences("Profile", Context.MODE_PRIVATE).edit().putBoolean("isFirstTime", false)
            .putLong("Time", System.currentTimeMillis() - 86_400_000 - 1000).commit()
        open<SplashScreen>()
        waitFor { cached("Nature").isEmpty() }
    }

    @Test
    fun aFailingCacheBatchStoresNothing() {
        // The null entry makes the insert fail, and the cast only hides it from the compiler;
        // since the valid "1" row is absent afterwards, the batch is stored all or nothing.
        val batch = arrayListOf(ItemDataApi(itemId = "1", catName = "Love"), null)
        // runCatching swallows the failure so only the table is checked.
        runCatching { runBlocking { db.itemDataDao().insertAll(batch as ArrayList<ItemDataApi>) } }
        assertTrue(cached("Love").isEmpty())
    }

    @Test
    fun homeTabsFollowCatPosAndRetryLoadsThemOnceOnline() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Kept to put the network back after the offline open.
        val net = cm.activeNetworkInfo
        // With no active network, home shows retry in place of the loading shimmer.
        shadowOf(cm).setActiveNetworkInfo(null)
        val b = open<ApiActivity>().getBinding()!!
        assertTrue(b.ivRetry.visibility == View.VISIBLE && b.shimmerViewPager.visibility == View.GONE)
        shadowOf(cm).setActiveNetworkInfo(net)
        // imgheart1 is the retry control here.
        b.imgheart1.performClick()
        waitFor { b.viewpager.adapter?.count == 2 }
        // Nature comes before Classic, the reverse of catList's order in the splash test, because
        // tabs follow catPos.
        assertEquals(listOf("Nature", "Classic"), (0..1).map { b.viewpager.adapter!!.getPageTitle(it).toString() })
        // While the pages load, the shimmer shows and retry hides again.
        assertTrue(b.shimmerViewPager.visibility == View.VISIBLE && b.ivRetry.visibility == View.GONE)
    }

    @Test
    fun itemsComeFromFirestoreNewestFirstKeepEarlierUnlocksAndThenFromTheCache() {
        // Unlocked before home loads, so the Firestore copy of classic_3 must not override it.
        runBlocking { db.unlockItemsDao().insertUnlockItem(UnlockItems(mPath = "classic_3")) }
        val home = home()
        assertEquals(AppSettings.bannerAdId, banner(home, R.id.adView).adUnitId)
        assertNotNull(banner(home, R.id.adView).adSize)
        // Classic is the second tab.
        home.getBinding()!!.viewpager.currentItem = 1
        val classic = page(home, "Classic")
        // Newest first: classic_3 leads.
        assertEquals(listOf("classic_3", "classic_2", "classic_1"), classic.adapter!!.items.map { it.itemId })
        assertFalse(classic.lockShown("classic_3"))
        assertTrue(page(home, "Nature").lockShown("nature_2"))
        // The cache holds all three Classic rows unlocked, classic_3 included, so the earlier
        // unlock carried into it.
        assertEquals(mapOf("classic_1" to false, "classic_2" to false, "classic_3" to false),
            cached("Classic").associate { it.itemId to it.isLock })
        // Cached rows are the only source once present.
        runBlocking { db.itemDataDao().updateLock("classic_1", true) }
        assertTrue(page(home(), "Classic").lockShown("classic_1"))
    }

    @Test
    fun aLockedItemUnlocksOnlyThroughAFilledRewardedAd() {
        val home = home()
        val nature = page(home, "Nature")
        nature.tap("nature_2")
        // Accepts the unlock dialog, which tries to show a rewarded ad.
        press(AlertDialog.BUTTON_POSITIVE)
        // Gives the unfilled ad time to fail; the item must stay locked with no unlock row.
        idle(1000)
        assertTrue(nature.lockShown("nature_2") && unlocked().isEmpty())

        RewardedAd.setFillForTest(true)
        nature.tap("nature_2")
        press(AlertDialog.BUTTON_POSITIVE)
        // A filled ad's reward hides the lock, stores an unlock row and clears isLock in the
        // cache.
        waitFor { !nature.lockShown("nature_2") }
        assertEquals(listOf("nature_2"), unlocked())
        assertFalse(cached("Nature").first { it.itemId == "nature_2" }.isLock)
        // Then opened: the photo permission is asked for.
        assertTrue(askedForPhotos(home))
    }

    @Test
    fun aPickedPhotoGoesThroughTheCropToTheCutOutScreen() {
        val home = home()
        val nature = page(home, "Nature")
        nature.tap("nature_1")
        // Without the permission the tap only asks for it.
        assertTrue(askedForPhotos(home))
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES)
        nature.tap("nature_1")
        val pick = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK to "image/*", pick.action to pick.type)
        // The tapped item is kept in static state for the screens that follow.
        assertEquals("nature_1", ApiActivity.selectedItems[ApiActivity.selectedItemPos!!].itemId)

        val photo = File(app.cacheDir, "photo.png").png(2000, 1500)
        // The picker's result hands home the photo's file Uri, after which home starts the cropper
        // for a result.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The cropper asks EGL (absent here) for the GPU's texture limit: report its own fallback.
        BitmapUtils::class.java.getDeclaredField("mMaxTextureSize").apply { isAccessible = true }.setInt(null, 2048)
        val cropIntent = shadowOf(home).nextStartedActivityForResult.intent
        val crop = open<Activity_Crop>(cropIntent)
        val b = crop.findViewById<CropImageView>(R.id.cropImageView)
        // Throws unless the crop screen has added its banner.
        banner(crop, R.id.adContainer)
        waitFor { b.wholeImageRect != null }
        val buttons = listOf(R.id.cancelButton, R.id.flipHorizontalButton, R.id.flipVerticalButton, R.id.rotateButton, R.id.cropButton).map { crop.findViewById<Button>(it) }
        // All five buttons fit on one line each, in one row.
        assertTrue(buttons.all { it.lineCount == 1 && it.top == buttons[0].top })
        // Indexes 1 to 3: flip horizontally, flip vertically and rotate, leaving cancel and crop.
        buttons.subList(1, 4).forEach { it.performClick() }
        // One rotate step gives 90 degrees.
        assertTrue(b.isFlippedHorizontally && b.isFlippedVertically && b.rotatedDegrees == 90)
        crop.findViewById<View>(R.id.cropButton).performClick()
        waitFor { crop.isFinishing }
        // The cropped bitmap travels through AppSettings, not the result intent.
        val out = AppSettings.currentBitmap()!!
        // Each side ends up between 1 and 1024 pixels.
        assertTrue(out.width in 1..1024 && out.height in 1..1024)
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)

        // The crop's OK result with no data is enough for home to open the cut-out screen.
        shadowOf(home).receiveResult(cropIntent, Activity.RESULT_OK, null)
        assertEquals(ActivityEasyCut::class.java.name, home.opened())
    }

    @Test
    fun shareScreenShowsTheFileSharesItAndGoesHomeOrBack() {
        // The screen is given a file path, not a Uri.
        val share = open<ActivityShare>(Intent(app, ActivityShare::class.java).putExtra("image_url", saved("a.png")[0].path))
        assertNotNull(share.findViewById<ImageView>(R.id.image).drawable)
        banner(share, R.id.adMobView)
        share.findViewById<View>(R.id.ic_share).performClick()
        val send = share.started().inner()
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared Uri uses the app's FileProvider authority, the package name plus ".provider",
        // rather than a file Uri.
        assertEquals(Intent.ACTION_SEND to "${app.packageName}.provider", send.action to uri.authority)
        share.findViewById<View>(R.id.imgHome).performClick()
        assertEquals(ApiActivity::class.java.name, share.opened())
        share.onBackPressedDispatcher.onBackPressed()
        assertTrue(share.isFinishing)
    }

    @Test
    fun menuSheetRatesSharesOpensPolicyAndCloses() {
        val home = home()
        // Opens the sheet anew each time, as every option closes it, and returns what the option
        // started, if anything.
        fun menu(id: Int): Intent? {
            home.getBinding()!!.imgMenu.performClick()
            val sheet = ShadowDialog.getLatestDialog()
            sheet.findViewById<View>(id).performClick()
            assertFalse(sheet.isShowing)
            return home.started()
        }
        assertEquals("market", menu(R.id.txtRate)!!.data!!.scheme)
        assertEquals(Intent.ACTION_SEND, menu(R.id.txtShare)!!.inner().action)
        assertEquals("https", menu(R.id.txtPrivacy)!!.data!!.scheme)
        // The cancel option only closes the sheet.
        assertNull(menu(R.id.btnNagative))
    }

    @Test
    fun myCreationsListsSavedPicturesOrNoImageAndOpensThePreview() {
        val home = home()
        // Granted up front so ll1 opens My Creations instead of asking.
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES)
        home.getBinding()!!.ll1.performClick()
        // Waits, as the screen is not started at once.
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(ActivityCreation::class.java.name, home.opened())

        // An empty saved folder shows the no-image view.
        assertEquals(View.VISIBLE, open<ActivityCreation>().findViewById<View>(R.id.NoImageFound).visibility)
        saved("b.png", "a.png")
        val creations = open<ActivityCreation>()
        val grid = creations.findViewById<GridView>(R.id.gride_list)
        assertEquals(2, grid.adapter.count)
        assertEquals(View.GONE, creations.findViewById<View>(R.id.NoImageFound).visibility)
        grid.performItemClick(null, 1, 1)
        // Started for a result, so the preview can report back to this screen.
        val preview = shadowOf(creations).nextStartedActivityForResult.intent
        assertEquals(ActivityPreview::class.java.name to 1, preview.component!!.className to preview.getIntExtra("position", -1))
    }

    @Test
    fun previewPagesSharesSetsAsAndDeletesAfterAsking() {
        // No media store provider: the shadow only records the deletes.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null)
        // No folder yet: the preview just closes.
        val none = open<ActivityPreview>()
        // With no saved folder the preview finishes itself.
        waitFor { none.isFinishing }
        val files = saved("a.png", "b.png", "c.png")
        // Files a, b and c with position 1: the preview opens on b.png, as the share below shows.
        val preview = open<ActivityPreview>(Intent(app, ActivityPreview::class.java).putExtra("position", 1))
        val b = preview.binding!!
        waitFor { preview.adapter?.count == 3 }
        assertEquals(1, b.viewPagerMain.currentItem)
        b.icShare.performClick()
        assertEquals("b.png", preview.started().inner().getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
        b.imgSetWallpaper.performClick()
        // Set-as goes out as ACTION_ATTACH_DATA inside a chooser, started for a result.
        assertEquals(Intent.ACTION_ATTACH_DATA, shadowOf(preview).nextStartedActivityForResult.intent.inner().action)

        b.imgDelete.performClick()
        // Declining the dialog keeps the file.
        press(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(files[1].exists())
        b.imgDelete.performClick()
        // Confirming removes b.png from disk, drops its page (3 to 2) and asks the media store to
        // delete the row whose selection argument is its absolute path.
        press(AlertDialog.BUTTON_POSITIVE)
        waitFor { preview.adapter?.count == 2 }
        assertFalse(files[1].exists())
        assertEquals(listOf(files[1].absolutePath), shadowOf(preview.contentResolver).deleteStatements.flatMap { it.selectionArgs.toList() })
        preview.onBackPressedDispatcher.onBackPressed()
        // After a delete, back reports RESULT_OK.
        assertTrue(shadowOf(preview).resultCode == Activity.RESULT_OK && preview.isFinishing)
    }

    @Test
    fun homeAsksToUpdateAboveVersion20AndExitsOrOpensTheStore() {
        // The splash reads the latest version published: 20 in the sample data.
        open<SplashScreen>()
        idle()
        // Kept as a string.
        assertEquals("20", AppSettings.latestVersionCode)
        val current = home()
        // At 20 no update dialog shows.
        assertNull(ShadowDialog.getLatestDialog())
        current.getBinding()!!.ivExit.performClick()
        // Exit opens the store listing.
        assertEquals("market", current.started().data!!.scheme)
        current.onBackPressedDispatcher.onBackPressed()
        assertTrue(current.isFinishing)

        // A copy of the sample data, so raising the version leaves the original folder as it was;
        // overwriting lets reruns reuse the copy.
        val newer = File("target/firestore-newer").apply { File("stubs/firestore-data").copyRecursively(this, true) }
        File(newer, "AppVersion.json").writeText("[{\"latestVersionCode\": \"21\"}]")
        // Set only around this splash run and cleared even on failure, so later tests read the
        // sample data.
        System.setProperty("firestore.data.dir", newer.path)
        try {
            open<SplashScreen>()
            idle()
        } finally {
            System.clearProperty("firestore.data.dir")
        }
        // latestVersionCode stays "21" until the next @Before, so every home opened now shows the
        // update dialog.
        val old = home()
        // Accepting opens the store.
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals("market", old.started().data!!.scheme)
        val exiting = home()
        // Declining closes home.
        press(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(exiting.isFinishing)
    }
}
