/*
 * The test finds the launcher activity by querying the package manager, builds it with Robolectric
 * and lets waitFor run the splash until it starts another activity. Robolectric records that start
 * without launching it, so the test builds the next activity itself from the started intent. It
 * then waits until the first pager page's list has children. Each screenshot draws the window's
 * decor view into a bitmap and saves it with png.
 */
package com.app.backupandrestoreapps

import android.app.Activity
import android.content.Intent
import android.graphics.*
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The start example (`mvn -B test -Dtest=StartApp`): starts the launcher activity the way the
 * system does, runs the clock past the splash to the home screen, and writes a PNG of each
 * screen it reaches to target/screens.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    private fun start(intent: Intent) =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    private fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        File("target/screens/$name.png").png(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).apply { view.draw(Canvas(this)) })
    }

    @Test
    fun startsAtTheLauncherAndReachesHome() {
        val app = RuntimeEnvironment.getApplication()
        glHost()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single fails the test unless exactly one activity answers the launcher intent.
        val info = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        val splash = start(launch.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        idle(500)
        screenshot(splash, "splash")

        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        val home = start(splash.started())
        val pager = home.findViewById<ViewPager>(R.id.viewpager)
        val items = { pager.getChildAt(0)?.findViewById<RecyclerView>(R.id.recycler_view)?.childCount ?: 0 }
        waitFor { items() > 0 }
        repeat(20) { idle(50); Thread.sleep(10) } // thumbnails decode off the main thread
        assertTrue(pager.adapter!!.count > 0 && items() > 0)
        screenshot(home, "home")
    }
}
