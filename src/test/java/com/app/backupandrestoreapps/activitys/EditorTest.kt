package com.app.backupandrestoreapps.activitys

import android.app.ActivityManager
import android.content.Intent
import android.content.pm.ConfigurationInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.dynamic.AdjustmentFragment
import app.dynamic.BlurFragment
import app.dynamic.GlowEffectFragment
import com.app.backupandrestoreapps.R
import com.app.backupandrestoreapps.fragment.ProfileFragment
import com.app.backupandrestoreapps.model.ItemDataApi
import fragments.BackgroundFragment
import jp.co.cyberagent.android.gpuimage.GPUImage
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import utils.AppSettings
import java.io.File
import java.time.Duration

/**
 * The editor (jobs 8, 9, 15, 16) opened as the cut-out screen's Done opens it: a 100x100 cut-out
 * (a red square at 40..60) and the chosen item of the sample category (stubs/firestore-data).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun image(name: String) = File("stubs/firestore-data/images/$name").absolutePath
    private val sky = ItemDataApi(itemId = "sky", bgimage = image("bg_sky.png"), imageEffectBottomImage = image("ring_gold.png"),
        imageEffectTopImage = image("ring_white.png"), borderColor = "E6B41E")
    private lateinit var screen: ProfileEditScreen
    private val b get() = screen.binding!!

    @Before
    fun open() {
        shadowOf(app.getSystemService(ActivityManager::class.java))
            .setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x20000 })
        // The category's items, the chosen one at selectedItemPos.
        ApiActivity.selectedItems.apply { clear(); repeat(ApiActivity.selectedItemPos!! + 1) { add(sky) } }
        AppSettings.shadowOffset = 20f
        AppSettings.shadowRadius = 2f
        ActivityEasyCut.outputBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply {
            Canvas(this).drawRect(40f, 40f, 60f, 60f, Paint().apply { color = Color.RED })
        }
        screen = Robolectric.buildActivity(ProfileEditScreen::class.java, Intent(app, ProfileEditScreen::class.java)).setup().get()
        settle { b.llLoader.visibility == View.GONE }
    }

    /** Runs the main looper's clock (and waits for Glide and IO work) until done() holds. */
    private fun settle(done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
        error("timed out")
    }

    private fun tap(list: RecyclerView, position: Int) {
        val v = list.findViewHolderForAdapterPosition(position)!!.itemView
        val (x, y) = (v.left + v.right) / 2f to (v.top + v.bottom) / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun panel() = screen.supportFragmentManager.findFragmentById(R.id.root_container)
    private fun shown(view: ImageView) = (view.drawable as BitmapDrawable).bitmap
    private fun background() = GPUImage::class.java.getDeclaredField("currentBitmap")
        .apply { isAccessible = true }.get(b.imgBG.gpuImage) as Bitmap
    private fun decode(path: String) = File(path).inputStream().use { BitmapFactory.decodeStream(it) }
    private fun same(bitmap: Bitmap, name: String) = bitmap.sameAs(decode(image(name)))

    @Test
    fun opensWithTheItemsLayersAndItsBorderAroundTheCutOut() {
        assertTrue(same(background(), "bg_sky.png"))
        assertTrue(same(shown(b.imgComboFrame2), "ring_gold.png") && same(shown(b.imgComboFrame1), "ring_white.png"))
        // The stored offset (20) and the item's colour outline the cut-out.
        val cut = shown(b.imgCrop)
        assertEquals(Color.RED, cut.getPixel(50, 50))
        assertEquals(Color.parseColor("#E6B41E"), cut.getPixel(25, 50))
        assertEquals(0, Color.alpha(cut.getPixel(5, 50)))
        assertTrue(panel() is ProfileFragment && b.rootContainer.visibility == View.VISIBLE)
    }

    @Test
    fun eachStripItemOpensItsPanel() {
        val panels = listOf(ProfileFragment::class, GlowEffectFragment::class, BackgroundFragment::class,
            BlurFragment::class, AdjustmentFragment::class)
        assertEquals(listOf("Profiles", "Border", "Background", "Blur", "Adjust"), screen.editItems.map { it.name })
        for (i in listOf(1, 2, 3, 4, 0)) {
            tap(b.recyclerViewCatEdit, i)
            settle { panels[i].isInstance(panel()) && panel()!!.view != null }
            assertEquals(listOf(i), screen.editItems.indices.filter { screen.editItems[it].isSelected == true })
        }
    }

    @Test
    fun saveWritesTheCardAsPngAndOpensTheShareScreenWithIt() {
        ApiActivity.imageUrl = null
        b.saveButton.performClick()
        settle { shadowOf(screen).peekNextStartedActivity() != null }
        val path = ApiActivity.imageUrl!!
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Profile Picture Border")
        assertEquals(folder, File(path).parentFile)
        assertTrue(path.endsWith(".png") && ShadowMediaScannerConnection.getSavedPaths().contains(path))
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast())
        val png = decode(path)
        val card = b.cardViewEdit
        assertEquals(Color.RED, png.getPixel(card.width / 2, card.height / 2))
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(ActivityShare::class.java.name, next.component!!.className)
        assertEquals(path, next.getStringExtra("image_url"))
    }

    @Test
    fun backAsksAndDiscardClosesTheEditor() {
        screen.onBackPressedDispatcher.onBackPressed()
        settle { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        settle { screen.isFinishing }
    }
}
