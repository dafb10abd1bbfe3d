package com.app.backupandrestoreapps.activitys

import android.app.ActivityManager
import android.content.pm.ConfigurationInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.dynamic.AdjustmentFragment
import app.dynamic.BlurFragment
import app.dynamic.GlowEffectFragment
import app.dynamic.ImageFilterFragment
import app.ui.adapters.BlurAdapter
import com.app.backupandrestoreapps.Dao.AppDatabase
import com.app.backupandrestoreapps.R
import com.app.backupandrestoreapps.fragment.ProfileFragment
import com.app.backupandrestoreapps.model.ItemDataApi
import com.google.android.gms.ads.rewarded.RewardedAd
import fragments.BackgroundFragment
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import utils.AppSettings
import java.io.File
import java.time.Duration

/** Jobs 10-14 and 23: the editor's Profiles, Border, Background, Blur, Adjust and Filters panels. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PanelsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val red = Color.rgb(220, 40, 40)
    private val green = Color.rgb(40, 220, 80)
    private val blue = Color.rgb(40, 80, 220)
    private lateinit var s: ProfileEditScreen

    /** A one-colour PNG: every layer of an item is its colour, so what the editor shows tells the item. */
    private fun png(c: Int) = File("target/panels").apply { mkdirs() }.resolve("%08x.png".format(c)).apply {
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(c) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.absolutePath

    private fun item(id: String, c: Int, lock: Boolean = false) = ItemDataApi(itemId = id, thumbImage = png(c), bgimage = png(c),
        imageEffectBottomImage = png(c), imageEffectTopImage = png(c), borderColor = "%06X".format(c and 0xFFFFFF), isLock = lock)

    @Before
    fun editor() {
        shadowOf(app.getSystemService(ActivityManager::class.java))
            .setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x20000 })
        AppDatabase.getInstance(app).openHelper.writableDatabase.execSQL("DELETE FROM UnlockItems")
        AppSettings.shadowOffset = 20f
        AppSettings.shadowRadius = 2f
        AppSettings.backgroundBitmap = null
        ApiActivity.filterIndex = 0
        BlurAdapter.state.setSelectedPosition(0)
        BlurAdapter.state.setBlurLevel(0)
        // The cut-out: a blue square in the middle of a transparent 100 x 100 picture.
        ActivityEasyCut.outputBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
            .apply { Canvas(this).drawRect(40f, 40f, 60f, 60f, Paint().apply { color = Color.BLUE }) }
        ApiActivity.selectedItems.apply { clear(); addAll(listOf(item("c1", red), item("c2", green), item("c3", blue, lock = true))) }
        s = Robolectric.buildActivity(ProfileEditScreen::class.java).setup().get()
        waitFor("first item's layers") { s.binding!!.imgComboFrame1.drawable != null && s.binding!!.llLoader.visibility == View.GONE }
    }

    @After
    fun reset() = RewardedAd.setFillForTest(false)

    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) {
            if (cond()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        throw AssertionError("timed out: $what")
    }

    private inline fun <reified T : Fragment> open(opener: ProfileEditScreen.() -> Unit): T {
        s.opener()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return s.supportFragmentManager.findFragmentById(R.id.root_container) as T
    }

    private fun row(rv: RecyclerView, pos: Int): View {
        waitFor("row $pos") { (rv.findViewHolderForAdapterPosition(pos)?.itemView?.width ?: 0) > 0 }
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun tap(rv: RecyclerView, pos: Int) {
        val v = row(rv, pos)
        val (x, y) = v.left + v.width / 2f to v.top + v.height / 2f
        val t = SystemClock.uptimeMillis()
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Past the double-tap time, so a next tap counts as a tap of its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    private fun Fragment.rv(id: Int) = requireView().findViewById<RecyclerView>(id)
    private fun Fragment.bar(id: Int) = requireView().findViewById<SeekBar>(id)
    private fun pixel(v: ImageView, x: Int, y: Int) = (v.drawable as BitmapDrawable).bitmap.getPixel(x, y)

    /** The background's filter group, once it holds [done]. */
    private fun filters(done: (List<GPUImageFilter>) -> Boolean = { true }): List<GPUImageFilter> {
        waitFor("filter") { (s.binding!!.imgBG.filter as? GPUImageFilterGroup)?.filters?.let(done) == true }
        return (s.binding!!.imgBG.filter as GPUImageFilterGroup).filters
    }

    private fun GPUImageFilter.value(field: String) = javaClass.getDeclaredField(field).apply { isAccessible = true }.getFloat(this)

    /** The four adjustments the group ends with (filter name to value); untouched, they change nothing. */
    private val neutral = mapOf("Sharpen" to 0f, "Saturation" to 1f, "Contrast" to 1f, "Brightness" to 0f)

    private fun adjustments() = filters().takeLast(4).associate { f ->
        f.javaClass.simpleName.removePrefix("GPUImage").removeSuffix("Filter").let { it to f.value(if (it == "Sharpen") "sharpness" else it.lowercase()) }
    }

    @Test
    fun profilesPanelTapSelectsAnotherItemAndLoadsItsLayers() {
        val rv = open<ProfileFragment> { openProfilesPanel() }.rv(R.id.recycler_view)
        tap(rv, 1)
        assertEquals(listOf(false, true, false), ApiActivity.selectedItems.map { it.isSelected })
        waitFor("second item's layers") { AppSettings.backgroundBitmap?.getPixel(0, 0) == green && s.binding!!.llLoader.visibility == View.GONE }
        assertEquals(green, pixel(s.binding!!.imgComboFrame1, 4, 4))
        assertEquals(green, pixel(s.binding!!.imgComboFrame2, 4, 4))
        assertEquals(green, AppSettings.borderColor)
        assertEquals(View.VISIBLE, row(rv, 1).findViewById<View>(R.id.imgSelected).visibility)
    }

    @Test
    fun aLockedProfileOpensOnlyAfterAFilledRewardedAd() {
        val rv = open<ProfileFragment> { openProfilesPanel() }.rv(R.id.recycler_view)
        tap(rv, 2)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(ApiActivity.selectedItems[2].isLock && !ApiActivity.selectedItems[2].isSelected)

        RewardedAd.setFillForTest(true)
        tap(rv, 2)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("unlocked and opened") { AppSettings.backgroundBitmap?.getPixel(0, 0) == blue }
        assertFalse(ApiActivity.selectedItems[2].isLock)
        assertEquals(listOf(false, false, true), ApiActivity.selectedItems.map { it.isSelected })
        assertEquals(View.GONE, row(rv, 2).findViewById<View>(R.id.imgLock).visibility)
        assertEquals(listOf("c3"), runBlocking { AppDatabase.getInstance(app).unlockItemsDao().getAllUnlockItems() }.map { it.mPath })
    }

    @Test
    fun borderSwatchAndSlidersRedrawTheOutline() {
        val f = open<GlowEffectFragment> { openBorderPanel() }
        tap(f.rv(R.id.recycler_view), 3)
        val swatch = Color.parseColor(AppSettings.getEffectList()[3].fontPath)
        assertEquals(swatch, AppSettings.borderColor)
        // The cut-out's copies shifted by the offset (20) are drawn in the border colour.
        assertEquals(swatch, pixel(s.binding!!.imgCrop, 25, 50))

        val offset = f.bar(R.id.seekbarOpacity).apply { progress = 8 }
        shadowOf(offset).onSeekBarChangeListener.onStopTrackingTouch(offset)
        assertEquals(8f, AppSettings.shadowOffset)
        assertEquals(f.bar(R.id.seekbarBlurOpacity).progress.toFloat(), AppSettings.shadowRadius)
        // The outline now reaches 8 px out: 35 is in it, 25 no longer.
        assertEquals(swatch, pixel(s.binding!!.imgCrop, 35, 50))
        assertTrue(pixel(s.binding!!.imgCrop, 25, 50) != swatch)
    }

    @Test
    fun theColourPickerReachedAfterAFailedAdStillRedrawsTheOutline() {
        val f = open<GlowEffectFragment> { openBorderPanel() }
        tap(f.rv(R.id.recycler_view), 3)
        tap(f.rv(R.id.recycler_view), 0)
        waitFor("picker") { ShadowDialog.getLatestDialog() is android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing }
        // The picker starts at white (-1).
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Color.WHITE, AppSettings.borderColor)
        assertEquals(Color.WHITE, pixel(s.binding!!.imgCrop, 25, 50))
        assertTrue(AppSettings.getEffectList()[0].isSelected && !AppSettings.getEffectList()[3].isSelected)
    }

    @Test
    fun backgroundColourAndImageReplaceTheBackground() {
        val border = AppSettings.borderColor
        val selection = AppSettings.getEffectList().map { it.isSelected }
        val f = open<BackgroundFragment> { openBackgroundPanel() }
        tap(f.rv(R.id.rcvColors), 3)
        assertEquals(Color.parseColor(AppSettings.getEffectList()[3].fontPath), AppSettings.backgroundBitmap!!.getPixel(512, 512))
        // The Border panel's colour and selection are not touched.
        assertEquals(border, AppSettings.borderColor)
        assertEquals(selection, AppSettings.getEffectList().map { it.isSelected })

        tap(f.rv(R.id.rcvBackgrounds), 1)
        waitFor("image background") { AppSettings.backgroundBitmap?.getPixel(0, 0) == green }
    }

    @Test
    fun blurTypeAndLevelSetTheBackgroundsBlurFilter() {
        val f = open<BlurFragment> { openBlurPanel() }
        tap(f.rv(R.id.rcvEditItems), 1)
        f.bar(R.id.sb_blur).progress = 10
        val blur = s.gpuEffect as GPUImageBoxBlurFilter
        assertEquals(10f, blur.value("blurSize"))
        assertTrue(filters { blur in it }.first() === blur)
    }

    @Test
    fun aChosenBlurLevelCarriesOverToTheNextTypeAndPanel() {
        val f = open<BlurFragment> { openBlurPanel() }
        f.bar(R.id.sb_blur).progress = 12
        assertEquals(12f, (s.gpuEffect as GPUImageGaussianBlurFilter).value("blurSize"))
        tap(f.rv(R.id.rcvEditItems), 1)
        assertEquals(12f, (s.gpuEffect as GPUImageBoxBlurFilter).value("blurSize"))
        val selected = ContextCompat.getColor(s, R.color.textTitleColor)
        assertEquals(selected, row(f.rv(R.id.rcvEditItems), 1).findViewById<TextView>(R.id.imgIconName).currentTextColor)

        open<AdjustmentFragment> { openAdjustPanel() }
        val again = open<BlurFragment> { openBlurPanel() }
        assertEquals(12, again.bar(R.id.sb_blur).progress)
        assertEquals(selected, row(again.rv(R.id.rcvEditItems), 1).findViewById<TextView>(R.id.imgIconName).currentTextColor)
    }

    @Test
    fun adjustBarChangesTheBackgroundFilterAndUntouchedBarsLeaveItUnchanged() {
        open<AdjustmentFragment> { openAdjustPanel() }.bar(R.id.sb_contrast).progress = 150
        filters { it.any { f -> f.javaClass.simpleName == "GPUImageContrastFilter" } }
        assertEquals(neutral + ("Contrast" to 1.5f), adjustments())
    }

    @Test
    fun eachAdjustTitleShowsOnlyItsBarAndThatBarMovesTheFilterOfThatName() {
        val f = open<AdjustmentFragment> { openAdjustPanel() }
        val bars = listOf(R.id.sb_contrast, R.id.sb_sharpness, R.id.sb_blur, R.id.sb_exposure).map { f.bar(it) }
        listOf("Contrast", "Sharpen", "Brightness", "Saturation").forEachIndexed { i, name ->
            tap(f.rv(R.id.rcvEditItems), i)
            val shown = bars.single { it.visibility == View.VISIBLE }
            shown.progress = shown.progress + 50
            shadowOf(Looper.getMainLooper()).idle()
            val now = adjustments()
            assertEquals(name, now.keys.single { now[it] != neutral[it] })
            shown.progress = shown.progress - 50
        }
    }

    @Test
    fun filtersToneCurveEntryIsAppliedToTheBackgroundAndShownSelected() {
        val f = open<ImageFilterFragment> { openFiltersPanel() }
        tap(f.rv(R.id.recycler_view), 3)
        val curve = s.filterEffect as GPUImageToneCurveFilter
        assertEquals(3, ApiActivity.filterIndex)
        filters { curve in it }
        assertEquals(ContextCompat.getColor(s, R.color.textTitleColor), (row(f.rv(R.id.recycler_view), 3) as TextView).currentTextColor)
    }
}
