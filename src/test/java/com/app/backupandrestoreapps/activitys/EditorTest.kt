/*
 * Before each test the setup resets shared state that earlier tests or screens may have left:
 * unlock rows, the AppSettings outline values and background, ApiActivity's filter index, items
 * and selected position, and BlurAdapter's state. It then puts a 100x100 bitmap with a blue square
 * in ActivityEasyCut.outputBitmap and opens ProfileEditScreen. Each test opens a panel through the
 * screen, drives rows with tapRow and seek bars through their listeners, and reads results back
 * from AppSettings, the screen's ImageViews or imgBG's filter group. RewardedAd.setFillForTest
 * switches the locked-item path between a failed and a filled ad.
 */
package com.app.backupandrestoreapps.activitys

import android.graphics.*
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.dynamic.*
import app.ui.adapters.BlurAdapter
import com.app.backupandrestoreapps.*
import com.app.backupandrestoreapps.Dao.AppDatabase
import com.app.backupandrestoreapps.fragment.ProfileFragment
import com.app.backupandrestoreapps.model.ItemDataApi
import com.google.android.gms.ads.rewarded.RewardedAd
import fragments.BackgroundFragment
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.*
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import utils.AppSettings
import java.io.File

/** The editor on a blue-square cut-out; the sample item chosen, then two one-colour items, the last locked and with no border colour. */
@RunWith(RobolectricTestRunner::class)
class EditorTest {
    private val db = AppDatabase.getInstance(RuntimeEnvironment.getApplication())
    private lateinit var s: ProfileEditScreen
    private val b get() = s.binding!!
    private val items get() = ApiActivity.selectedItems
    /**
     * The text colour of a selected row's label, compared in the Blur and Filters tests.
     */
    private val selected get() = ContextCompat.getColor(s, R.color.textTitleColor)

    private fun image(name: String) = File("stubs/firestore-data/images/$name").absolutePath
    /**
     * Writes an 8x8 PNG of one colour per item id and points all four image fields at it; the
     * border colour is the hex with its alpha byte dropped, so Color.GREEN gives ff00ff00 and then
     * 00ff00.
     */
    private fun item(id: String, c: Int) = File("target/panels/$id.png").png(8, color = c).path.let {
        ItemDataApi(itemId = id, thumbImage = it, bgimage = it, imageEffectBottomImage = it, imageEffectTopImage = it, borderColor = Integer.toHexString(c).drop(2))
    }

    @Before
    fun editor() {
        glHost()
        // A coroutine's crash on the main thread fails the test, as it would end the app.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> throw e }
        // No ad fill at first, so a locked item stays locked until a test turns fill on.
        RewardedAd.setFillForTest(false)
        // Emptying UnlockItems keeps an unlock from an earlier test from opening c3 early.
        db.openHelper.writableDatabase.execSQL("DELETE FROM UnlockItems")
        AppSettings.shadowOffset = 20f
        AppSettings.shadowRadius = 2f
        AppSettings.backgroundBitmap = null
        ApiActivity.filterIndex = 0
        BlurAdapter.state.setSelectedPosition(0)
        BlurAdapter.state.setBlurLevel(0)
        // The blue square spans 40..60 on both axes of the 100x100 cut-out, with everything else
        // transparent.
        ActivityEasyCut.outputBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
            .apply { Canvas(this).drawRect(40f, 40f, 60f, 60f, Paint().apply { color = Color.BLUE }) }
        val sky = ItemDataApi(itemId = "sky", bgimage = image("bg_sky.png"),
            imageEffectBottomImage = image("ring_gold.png"), imageEffectTopImage = image("ring_white.png"), borderColor = "E6B41E")
        // c3 is locked and has no border colour, so selecting it must leave the outline colour as
        // it was.
        items.apply { clear(); addAll(listOf(sky, item("c2", Color.GREEN), item("c3", Color.MAGENTA).apply { isLock = true; borderColor = null })) }
        // Home's last pick may have left another item chosen.
        ApiActivity::class.java.getDeclaredField("selectedItemPos").apply { isAccessible = true }.set(null, 0)
        s = open()
        // The screen is ready once the top ring has a drawable and the loader is hidden.
        waitFor { b.imgComboFrame1.drawable != null && b.llLoader.visibility == View.GONE }
    }

    private fun shownPanel() = s.supportFragmentManager.findFragmentById(R.id.root_container)

    private inline fun <reified T : Fragment> panel(opener: ProfileEditScreen.() -> Unit): T {
        s.opener()
        // 200 ms lets the fragment transaction run and the panel lay out before it is read.
        idle(200)
        return shownPanel() as T
    }

    private fun Fragment.rv(id: Int) = requireView().findViewById<RecyclerView>(id)
    private fun Fragment.bar(id: Int) = requireView().findViewById<SeekBar>(id)
    private fun row(rv: RecyclerView, pos: Int) = rv.findViewHolderForAdapterPosition(pos)!!.itemView
    private fun shown(v: ImageView) = (v.drawable as BitmapDrawable).bitmap
    private fun pixel(v: ImageView, x: Int, y: Int) = shown(v).getPixel(x, y)
    private fun decode(path: String) = File(path).inputStream().use { BitmapFactory.decodeStream(it) }
    private fun Bitmap.isSample(name: String) = sameAs(decode(image(name)))
    private fun swatch(i: Int) = Color.parseColor(AppSettings.getEffectList()[i].color)
    /**
     * Reads a private float by name from the filter's own class; getDeclaredField does not search
     * superclasses.
     */
    private fun GPUImageFilter.value(field: String) = javaClass.getDeclaredField(field).apply { isAccessible = true }.getFloat(this)

    private fun filters(done: (List<GPUImageFilter>) -> Boolean = { true }): List<GPUImageFilter> {
        // Polls until imgBG holds a filter group whose list satisfies done, then returns that
        // list.
        waitFor { (b.imgBG.filter as? GPUImageFilterGroup)?.filters?.let(done) == true }
        return (b.imgBG.filter as GPUImageFilterGroup).filters
    }

    /** The four adjustments ending the group, by their value's field, when untouched. */
    private val neutral = mapOf("sharpness" to 0f, "saturation" to 1f, "contrast" to 1f, "brightness" to 0f)

    /**
     * Maps each of the last four filters to its first field named in neutral and that field's
     * value, so a contrast filter at rest gives contrast to 1.
     */
    private fun adjustments() = filters().takeLast(4).associate { f -> f.javaClass.declaredFields.first { it.name in neutral }.name.let { it to f.value(it) } }

    @Test
    fun opensWithTheItemsLayersAndOutlinedCutOutAndEachStripItemOpensItsPanel() {
        // GPUImage's source bitmap sits in a private field, read here to compare it with the
        // sample background.
        val background = GPUImage::class.java.getDeclaredField("currentBitmap").apply { isAccessible = true }.get(b.imgBG.gpuImage) as Bitmap
        assertTrue(background.isSample("bg_sky.png") && shown(b.imgComboFrame2).isSample("ring_gold.png") && shown(b.imgComboFrame1).isSample("ring_white.png"))
        // The stored offset (20) and the item's colour outline the cut-out.
        assertEquals(Color.BLUE, pixel(b.imgCrop, 50, 50))
        // The square's edge is at x 40, so x 25 is 15 px out and inside the 20 px outline, while x
        // 5 is 35 px out and stays clear.
        assertEquals(Color.parseColor("#E6B41E"), pixel(b.imgCrop, 25, 50))
        assertEquals(0, Color.alpha(pixel(b.imgCrop, 5, 50)))
        assertTrue(shownPanel() is ProfileFragment && b.rootContainer.visibility == View.VISIBLE)
        val panels = listOf(ProfileFragment::class, GlowEffectFragment::class, BackgroundFragment::class, BlurFragment::class, AdjustmentFragment::class)
        assertEquals(listOf("Profiles", "Border", "Background", "Blur", "Adjust"), s.editItems.map { it.name })
        // Tabs 1..4 come first and 0 last, so the Profiles tab, already open at start, is also
        // reached by a tap.
        for (i in listOf(1, 2, 3, 4, 0)) {
            tapRow(b.recyclerViewCatEdit, i)
            waitFor { panels[i].isInstance(shownPanel()) && shownPanel()!!.view != null }
            // Only the tapped tab is marked selected.
            assertEquals(listOf(i), s.editItems.indices.filter { s.editItems[it].isSelected == true })
            // Each tab label must fit on one line.
            assertEquals(1, row(b.recyclerViewCatEdit, i).findViewById<TextView>(R.id.imgIconName).lineCount)
        }
    }

    @Test
    fun profilesPanelSelectsAnotherItemAndALockedOneOnlyAfterAFilledRewardedAd() {
        val rv = panel<ProfileFragment> { openProfilesPanel() }.rv(R.id.recycler_view)
        tapRow(rv, 1)
        // Selecting c2 clears the sample item's selection, so exactly one item is selected.
        assertEquals(listOf(false, true, false), items.map { it.isSelected })
        // c2's background is its solid green PNG, so pixel (0, 0) turning green shows the new
        // background has loaded.
        waitFor { AppSettings.backgroundBitmap?.getPixel(0, 0) == Color.GREEN && b.llLoader.visibility == View.GONE }
        assertTrue(pixel(b.imgComboFrame1, 4, 4) == Color.GREEN && pixel(b.imgComboFrame2, 4, 4) == Color.GREEN)
        // The item's hex 00ff00 parses to Color.GREEN.
        assertEquals(Color.GREEN, AppSettings.borderColor)
        assertEquals(View.VISIBLE, row(rv, 1).findViewById<View>(R.id.imgSelected).visibility)

        tapRow(rv, 2)
        // The positive answer starts the unlock; with no ad fill it fails, and the item stays
        // locked and unselected.
        press(AlertDialog.BUTTON_POSITIVE)
        // 1000 ms gives the failed load time to report back.
        idle(1000)
        assertTrue(items[2].isLock && !items[2].isSelected)
        // With fill on, the same taps now unlock and select c3.
        RewardedAd.setFillForTest(true)
        tapRow(rv, 2)
        press(AlertDialog.BUTTON_POSITIVE)
        waitFor { AppSettings.backgroundBitmap?.getPixel(0, 0) == Color.MAGENTA }
        // No border colour: the outline keeps green.
        assertEquals(Color.GREEN, AppSettings.borderColor)
        assertFalse(items[2].isLock)
        assertEquals(listOf(false, false, true), items.map { it.isSelected })
        assertEquals(View.GONE, row(rv, 2).findViewById<View>(R.id.imgLock).visibility)
        // The unlock is stored as one row whose mPath holds the item id c3.
        assertEquals(listOf("c3"), runBlocking { db.unlockItemsDao().getAllUnlockItems() }.map { it.mPath })
    }

    @Test
    fun borderSwatchSlidersAndThePickerAfterAFailedAdRedrawTheOutline() {
        val f = panel<GlowEffectFragment> { openBorderPanel() }
        // Row 3 is a plain swatch; row 0 is the colour picker.
        tapRow(f.rv(R.id.recycler_view), 3)
        val swatch = swatch(3)
        assertEquals(swatch, AppSettings.borderColor)
        assertEquals(swatch, pixel(b.imgCrop, 25, 50))

        val offset = f.bar(R.id.seekbarOpacity).apply { progress = 8 }
        // The panel applies its bars on stop-tracking, so that call is made by hand after setting
        // progress.
        shadowOf(offset).onSeekBarChangeListener.onStopTrackingTouch(offset)
        assertEquals(8f, AppSettings.shadowOffset)
        // The radius is taken from the blur bar's current progress in the same step.
        assertEquals(f.bar(R.id.seekbarBlurOpacity).progress.toFloat(), AppSettings.shadowRadius)
        // The outline now reaches 8 px out: 35 is in it, 25 no longer.
        assertEquals(swatch, pixel(b.imgCrop, 35, 50))
        assertTrue(pixel(b.imgCrop, 25, 50) != swatch)
        // Blur 0 draws the outline without blur.
        val blur = f.bar(R.id.seekbarBlurOpacity).apply { progress = 0 }
        shadowOf(blur).onSeekBarChangeListener.onStopTrackingTouch(blur)
        assertTrue(pixel(b.imgCrop, 50, 50) == Color.BLUE && pixel(b.imgCrop, 35, 50) == swatch)

        tapRow(f.rv(R.id.recycler_view), 0)
        // Row 0 goes through the rewarded ad, which has no fill here, and the picker still opens.
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The picker starts at white.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Color.WHITE, AppSettings.borderColor)
        assertEquals(Color.WHITE, pixel(b.imgCrop, 35, 50))
        // Choosing from the picker selects row 0 and drops swatch 3's selection.
        assertTrue(AppSettings.getEffectList()[0].isSelected && !AppSettings.getEffectList()[3].isSelected)
    }

    @Test
    fun backgroundColourAndImageReplaceTheBackground() {
        val border = AppSettings.borderColor
        // Recorded before the panel opens, to show the Background panel leaves them unchanged.
        val selection = AppSettings.getEffectList().map { it.isSelected }
        val f = panel<BackgroundFragment> { openBackgroundPanel() }
        tapRow(f.rv(R.id.rcvColors), 3)
        // The colour background is read at (512, 512), so it must be at least 513 px on each side.
        assertEquals(swatch(3), AppSettings.backgroundBitmap!!.getPixel(512, 512))
        // The Border panel's colour and selection are not touched.
        assertEquals(border, AppSettings.borderColor)
        assertEquals(selection, AppSettings.getEffectList().map { it.isSelected })

        tapRow(f.rv(R.id.rcvBackgrounds), 1)
        // The image background is in place once its top-left pixel reads green.
        waitFor { AppSettings.backgroundBitmap?.getPixel(0, 0) == Color.GREEN }
    }

    @Test
    fun blurLevelAndTypeSetTheBackgroundsBlurAndCarryOverToTheNextPanel() {
        val f = panel<BlurFragment> { openBlurPanel() }
        // Setting progress fires the change listener, so no stop-tracking call is needed; the
        // level becomes the Gaussian blur's size.
        f.bar(R.id.sb_blur).progress = 12
        assertEquals(12f, (s.gpuEffect as GPUImageGaussianBlurFilter).value("blurSize"))
        // Row 1 switches the type to box blur and keeps level 12.
        tapRow(f.rv(R.id.rcvEditItems), 1)
        val blur = s.gpuEffect as GPUImageBoxBlurFilter
        assertEquals(12f, blur.value("blurSize"))
        // The box blur must be first in imgBG's group, matched by identity.
        filters { it.first() === blur }
        assertEquals(selected, row(f.rv(R.id.rcvEditItems), 1).findViewById<TextView>(R.id.imgIconName).currentTextColor)

        // Leaving for Adjust and coming back builds a new Blur panel, which must restore level and
        // type from the shared BlurAdapter state.
        panel<AdjustmentFragment> { openAdjustPanel() }
        val again = panel<BlurFragment> { openBlurPanel() }
        assertEquals(12, again.bar(R.id.sb_blur).progress)
        assertEquals(selected, row(again.rv(R.id.rcvEditItems), 1).findViewById<TextView>(R.id.imgIconName).currentTextColor)
    }

    @Test
    fun eachAdjustTitleShowsOnlyItsBarAndThatBarMovesOnlyTheFilterOfThatName() {
        val f = panel<AdjustmentFragment> { openAdjustPanel() }
        val bars = listOf(R.id.sb_contrast, R.id.sb_sharpness, R.id.sb_blur, R.id.sb_exposure).map { f.bar(it) }
        listOf("contrast", "sharpness", "brightness", "saturation").forEachIndexed { i, name ->
            tapRow(f.rv(R.id.rcvEditItems), i)
            // The bar is found as the only visible one after each title tap, not by its id.
            val bar = bars.single { it.visibility == View.VISIBLE }
            // +50 now and -50 after the check put each bar back, so the next title starts from
            // neutral values.
            bar.progress += 50
            idle()
            val now = adjustments()
            // Exactly one of the four values differs from neutral, and its field name equals the
            // tapped title.
            assertEquals(name, now.keys.single { now[it] != neutral[it] })
            // Contrast runs 0..200 from 100: 150 is 1.5.
            if (i == 0) assertEquals(1.5f, now["contrast"])
            bar.progress -= 50
        }
    }

    @Test
    fun filtersToneCurveEntryIsAppliedToTheBackgroundAndShownSelected() {
        val f = panel<ImageFilterFragment> { openFiltersPanel() }
        // Row 3 is a tone curve filter and is stored as ApiActivity.filterIndex 3.
        tapRow(f.rv(R.id.recycler_view), 3)
        val curve = s.filterEffect as GPUImageToneCurveFilter
        assertEquals(3, ApiActivity.filterIndex)
        filters { curve in it }
        // The filter row itself is the TextView whose colour marks it selected.
        assertEquals(selected, (row(f.rv(R.id.recycler_view), 3) as TextView).currentTextColor)
    }

    @Test
    fun saveWritesTheCardAsPngAndOpensTheShareScreenWithIt() {
        // Cleared so the path read below must come from this save.
        ApiActivity.imageUrl = null
        b.saveButton.performClick()
        // Saving ends by starting the share screen, so the wait is for that intent.
        waitFor { shadowOf(s).peekNextStartedActivity() != null }
        val path = ApiActivity.imageUrl!!
        assertEquals(savedFolder, File(path).parentFile)
        assertTrue(path.endsWith(".png") && path in ShadowMediaScannerConnection.getSavedPaths())
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast())
        // Reading at the card view's centre relies on the PNG matching the card's pixel size; at
        // that point the cut-out is blue.
        assertEquals(Color.BLUE, decode(path).getPixel(b.cardViewEdit.width / 2, b.cardViewEdit.height / 2))
        val next = s.started()
        // The share intent carries the saved path in image_url.
        assertEquals(ActivityShare::class.java.name to path, next.component!!.className to next.getStringExtra("image_url"))
    }

    @Test
    fun backAsksAndDiscardClosesTheEditor() {
        // Back goes through the dispatcher, as a system back press does.
        s.onBackPressedDispatcher.onBackPressed()
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        // The negative button discards the edit, and the editor then finishes.
        press(AlertDialog.BUTTON_NEGATIVE)
        waitFor { s.isFinishing }
    }
}
