/*
 * Shows a shimmering splash while it starts ad loading and two Firestore reads. After five seconds
 * it asks the ad manager to show an ad, and it moves to ApiActivity once the ad is dismissed,
 * fails or errors. On create it also keeps a timestamp in the "Profile" preferences: the first
 * launch stores it, and a launch at least a day later refreshes it and clears all item data from
 * the database. Back presses are ignored, and onDestroy cancels the pending ad call.
 */
package com.app.backupandrestoreapps.activitys

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.databinding.ShimmerScreenBinding
import com.app.backupandrestoreapps.Dao.AppDatabase
import com.app.backupandrestoreapps.model.CatNameApi
import com.facebook.shimmer.Shimmer
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import helpers.AdManager
import utils.AppSettings

class SplashScreen : AppCompatActivity() {

    private var _binding: ShimmerScreenBinding? = null

    /**
     * Lazy, so the database instance is fetched only when the daily cleanup actually runs.
     */
    private val database by lazy { AppDatabase.getInstance(this) }
    /**
     * Tied to the main looper, so the delayed ad call runs on the UI thread; onDestroy clears it.
     */
    private val handler = Handler(Looper.getMainLooper())
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ShimmerScreenBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        AdManager.getInstance()?.loadAd(this)

        binding.layoutShimmer.setShimmer(Shimmer.AlphaHighlightBuilder().setDuration(1500).build())
        binding.layoutShimmer.startShimmer()

        fetchCategories()

        handler.postDelayed({
            showAdIfReady()
        }, 5000)

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() { /* block backPress */
                }
            })

        // Captured once, so both the first-launch branch and the refresh branch store the same
        // moment.
        val currentTime = System.currentTimeMillis()
        val pref = getSharedPreferences("Profile", MODE_PRIVATE)

        try {
            if (pref.getBoolean("isFirstTime", true)) {
                val editor = pref.edit()
                editor.putBoolean("isFirstTime", false)
                editor.putLong("Time", currentTime)
                editor.apply()
            } else {
                // at least 24 hours since the stored time
                if (System.currentTimeMillis() >= pref.getLong(
                        "Time",
                        System.currentTimeMillis()
                    ) + 86400000
                ) {
                    // Reached when, for example, the stored Time is 1000 and now is 86,401,000 or
                    // later. A missing Time defaults to now, so this branch is not taken.
                    val editor = pref.edit()
                    editor.putLong("Time", currentTime)
                    editor.apply()
                    lifecycleScope.launch {
                        // The coroutine belongs to lifecycleScope, so it is cancelled if the
                        // activity is destroyed before it completes.
                        withContext(Dispatchers.Main) { database.itemDataDao().deleteAll() }
                    }
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }

    /**
     * Throws if it is read before onCreate inflates the layout into _binding.
     */
    private val binding get() = _binding!!

    override fun onDestroy() {
        super.onDestroy()
        // Goes through _binding with ?. so it does not throw when the layout was never inflated.
        _binding?.layoutShimmer?.stopShimmer()
        // A splash destroyed within the five seconds shows no ad; a new one posts its own.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Both queries are asynchronous, and their listeners may fire after the splash has moved on.
     * Their results go into shared fields on ApiActivity and AppSettings rather than into this
     * activity.
     */
    private fun fetchCategories() {
        val db = FirebaseFirestore.getInstance()
        val ref = db.collection("ProfilePictureMaker")
        ref.get()
            .addOnSuccessListener(this::addCatNames)
            .addOnFailureListener(this::logError)
        // The latest version published, which home compares with this one.
        db.collection("AppVersion").get()
            .addOnSuccessListener { AppSettings.latestVersionCode = it.documents.firstOrNull()?.getString("latestVersionCode") }
            .addOnFailureListener(this::logError)
    }

    /**
     * Starts from a new list each time, so a repeated success replaces the categories instead of
     * appending duplicates.
     */
    private fun addCatNames(snapshot: QuerySnapshot) {
        ApiActivity.catList = ArrayList()
        for (d in snapshot.documents) {
            ApiActivity.catList?.add(d.toObject(CatNameApi::class.java)!!)
        }
    }

    private fun logError(e: Exception) {
        e.printStackTrace()
    }

    /**
     * The result callback may arrive later; only the three results listed move the app forward.
     */
    private fun showAdIfReady() {
        AdManager.getInstance()?.showAd(this) {
            // Only these results open the next screen and close the splash, so back on it does not
            // return here; any other result leaves the splash showing.
            when (it) {
                AdManager.AdResult.DISMISS, AdManager.AdResult.FAILED, AdManager.AdResult.ERROR -> {
                    startActivity(Intent(applicationContext, ApiActivity::class.java))
                    finish()
                }

                else -> {}
            }
        }
    }
}
