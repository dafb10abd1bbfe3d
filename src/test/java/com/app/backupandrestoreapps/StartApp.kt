package com.app.backupandrestoreapps

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.content.pm.ConfigurationInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start example (`mvn -B test -Dtest=StartApp`): starts the launcher activity the way the
 * system does, runs the clock past the splash to the home screen, and writes a PNG of each
 * screen it reaches to target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val app = RuntimeEnvironment.getApplication()
    private val looper = shadowOf(Looper.getMainLooper())

    private fun run(ms: Long, until: () -> Boolean = { false }) {
        for (i in 0 until ms / 50) {
            if (until()) return
            looper.idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    private fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun startsAtTheLauncherAndReachesHome() {
        // A phone reports OpenGL ES 2, which the editor screens need.
        shadowOf(app.getSystemService(ActivityManager::class.java))
            .setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x20000 })
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        launch.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val splash = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity::class.java), launch).setup().get()
        run(500)
        screenshot(splash, "splash")

        run(5000) { shadowOf(splash).peekNextStartedActivity() != null }
        val next = shadowOf(splash).nextStartedActivity
        val home = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
        val pager = home.findViewById<ViewPager>(R.id.viewpager)
        val items = { (pager.getChildAt(0)?.findViewById<RecyclerView>(R.id.recycler_view)?.childCount ?: 0) }
        run(10000) { items() > 0 }
        run(1000)
        assertTrue(pager.adapter!!.count > 0 && items() > 0)
        screenshot(home, "home")
    }
}
