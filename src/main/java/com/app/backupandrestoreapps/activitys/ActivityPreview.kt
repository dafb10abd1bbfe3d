/*
 * Shows the images in the app's folder under the public Pictures directory in a swipeable pager,
 * and lets the user share the current image, pass it to a "set as" chooser, or delete it.
 * loadImages reads and sorts the folder off the main thread, then builds the adapter and restores
 * the page. The files and position fields are the shared state that every action reads to find the
 * current image. Deletion first tries a direct file delete; if that fails on Android R or later,
 * it asks the user through a MediaStore delete request, whose answer arrives in onActivityResult.
 * After each successful deletion the folder is reloaded, and the deleted flag makes every exit
 * report RESULT_OK.
 */
package com.app.backupandrestoreapps.activitys

import android.content.ContentUris
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import app.databinding.ShareViewBinding
import adapters.ImagePagerAdapter
import utils.AppSettings
import com.app.backupandrestoreapps.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import comparators.FileComparators
import java.io.File
import java.util.Arrays

class ActivityPreview : AppCompatActivity() {

    lateinit var context: Context
    /**
     * Set once an image is removed. Each exit path turns it into RESULT_OK so the caller knows to
     * refresh.
     */
    var deleted: Boolean = false
    /**
     * Sorted listing of the folder, replaced on every reload. It stays null until the first load
     * finishes.
     */
    var files: Array<File>? = null
    /**
     * Index of the image the actions work on. It is seeded from the "position" extra and then
     * updated while the pager scrolls.
     */
    var position: Int? = null

    var binding: ShareViewBinding? = null
    var adapter: ImagePagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        binding = ShareViewBinding.inflate(LayoutInflater.from(this))
        setContentView(binding!!.root)

        setupListeners()
        loadImages()

        // Back follows the same result rule as the back icon and the empty-folder case.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (deleted) {
                    setResult(RESULT_OK)
                }
                finish()
            }
        })
    }

    fun setupListeners() {
        binding!!.viewPagerMain.addOnPageChangeListener(object :
            androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                // The index is tracked from scroll callbacks rather than onPageSelected, so it
                // changes as soon as scrolling reports a page.
                this@ActivityPreview.position = position
            }

            override fun onPageSelected(position: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}
        })

        binding!!.icShare.setOnClickListener { shareImage(it) }

        binding!!.imgSetWallpaper.setOnClickListener { shareWallpaper(it) }

        binding!!.imgDelete.setOnClickListener { showDeleteDialog(it) }

        binding!!.icBack.setOnClickListener { closeWithResult(it) }
    }

    fun loadImages() {
        // Falls back to 0 if reading the extra throws. The extra is read again on every reload, so
        // after a deletion the pager returns to the index the screen was opened with.
        position = try {
            intent.getIntExtra("position", 0)
        } catch (e: Exception) {
            0
        }

        binding!!.loadingView.visibility = View.VISIBLE

        lifecycleScope.launch {
            // listFiles returns null when the folder is missing or unreadable, and the next block
            // treats that like an empty folder.
            withContext(Dispatchers.IO) {
                files =
                    File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path + "/" + resources.getString(
                        R.string.app_name
                    ) + "/").listFiles()
            }

            withContext(Dispatchers.Main) {
                // An empty or missing folder, for example after deleting the last image, closes the
                // screen while still reporting the deletion.
                if (files.isNullOrEmpty()) {
                    if (deleted) {
                        setResult(RESULT_OK)
                    }
                    finish()
                } else {
                    // Indices follow the comparator's order instead of the unspecified order that
                    // listFiles returns.
                    Arrays.sort(files!!, FileComparators.byName)

                    adapter = ImagePagerAdapter(this@ActivityPreview, files)
                    binding!!.viewPagerMain.adapter = adapter

                    binding!!.viewPagerMain.currentItem = position!!
                }

                binding!!.loadingView.visibility = View.GONE
            }
        }
    }

    private fun shareImage(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)

        // Turns the file into a content URI under the app's FileProvider authority, so the
        // receiving app can read it without access to the raw path.
        val path = files!![position!!].absolutePath
        val uri = FileProvider.getUriForFile(
            this, "com.app.backupandrestoreapps.provider", File(path)
        )
        AppSettings.shareFile(this, uri)
    }

    private fun shareWallpaper(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
        shareWallpaperIntent()
    }

    private fun showDeleteDialog(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
        // The dialog cannot be cancelled, so only Yes or No closes it.
        val alertDialog = AlertDialog.Builder(this, R.style.AlertDialog)
        alertDialog.setTitle("Delete")
        alertDialog.setMessage(resources.getString(R.string.do_you_delete))
        alertDialog.setCancelable(false)
        alertDialog.setPositiveButton(
            resources.getString(R.string.yes)
        ) { dialog, _ -> deleteImage(dialog) }
        alertDialog.setNegativeButton(
            resources.getString(R.string.no)
        ) { dialog, _ -> cancelDelete(dialog) }

        val dialog = alertDialog.create()
        dialog.show()
    }

    private fun deleteImage(dialog: DialogInterface) {
        dialog.dismiss()

        val path = files!![position!!].absolutePath
        FileProvider.getUriForFile(
            this, "com.app.backupandrestoreapps.provider", File(path)
        )
        val file = File(path)

        // Calls the deleteFile override below, which takes an absolute path and returns false when
        // the file is missing or cannot be deleted.
        if (deleteFile(file.absolutePath)) {
            deleted = true
            // Removes the MediaStore row whose path matches, so gallery queries stop listing the
            // image. The path is passed as a bind argument.
            contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "_data=?",  // Condition to match the file by its path
                arrayOf(file.absolutePath)
            )
            Toast.makeText(this, resources.getString(R.string.deleted), Toast.LENGTH_SHORT).show()
            // Reloads the folder. If that was the last image, loadImages finishes the screen with
            // RESULT_OK.
            loadImages()

        } else {
            try {
                val filesImage = ArrayList<Uri>()
                // Finds the MediaStore id by path. When no row matches, the id is 0.
                val contentUrl =
                    ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), getImageId(file.absolutePath, this))
                filesImage.add(contentUrl)

                // Below Android R no consent request is made, and the image stays in place.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    requestDeletePermission(filesImage)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Queries the Files collection for rows whose DATA column equals the path and returns the _ID
     * of the last row read. It returns 0 when the cursor is null or empty; for example, a single
     * match with id 57 yields 57.
     */
    fun getImageId(imagePath: String, context: Context): Long {
        var ret = 0L

        val resolver = context.contentResolver
        val uri = MediaStore.Files.getContentUri("external")
        val selection = MediaStore.Images.ImageColumns.DATA + "=?"
        val selectionArgs = arrayOf(imagePath)
        val projection = arrayOf(MediaStore.Files.FileColumns._ID)

        val cursor: Cursor? = resolver.query(uri, projection, selection, selectionArgs, null)

        if (null != cursor) {
            while (cursor.moveToNext()) {
                ret = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID))
                    .toLong()
            }
            cursor.close()
        }
        return ret
    }

    private fun cancelDelete(dialog: DialogInterface) {
        dialog.dismiss()
    }

    private fun closeWithResult(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
        if (deleted) {
            setResult(RESULT_OK)
        }
        finish()
    }

    @RequiresApi(Build.VERSION_CODES.R)
    fun requestDeletePermission(imageList: List<Uri>) {
        try {
            val resolver = contentResolver

            // Only the images this app may not write to yet need the user's consent
            val pendingIntent = MediaStore.createDeleteRequest(resolver, imageList.filter {
                checkUriPermission(
                    it, Binder.getCallingPid(), Binder.getCallingUid(),
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                ) != PackageManager.PERMISSION_GRANTED
            })
            // Request code 3300 is matched in onActivityResult. If the user approves, the system
            // deletes the listed items itself.
            startIntentSenderForResult(pendingIntent.intentSender, 3300, null, 0, 0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After consent the system has already removed the file, so only the MediaStore cleanup,
        // the toast and the reload remain. This relies on files and position still naming the same
        // image.
        if (requestCode == 3300) {
            if (resultCode == RESULT_OK) {
                try {
                    val path = files!![position!!].absolutePath
                    val file = File(path)
                    deleted = true
                    contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "_data=?",  // Condition to match the file by its path
                        arrayOf(file.absolutePath)
                    )
                    Toast.makeText(this, resources.getString(R.string.deleted), Toast.LENGTH_SHORT)
                        .show()
                    loadImages()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 12) {
            Toast.makeText(this, "Wallpaper set successfully", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Overrides Context.deleteFile, which normally takes a name in app-private storage, so that it
     * accepts any absolute path. Every failure, including an exception, becomes false.
     */
    override fun deleteFile(path: String): Boolean {
        try {
            val file = File(path)
            if (!file.exists()) {
                return false
            }
            return file.delete()
        } catch (e: Exception) {
            return false
        }
    }

    fun shareWallpaperIntent() {
        try {
            val path = files!![position!!].absolutePath
            val uri = FileProvider.getUriForFile(
                this, "com.app.backupandrestoreapps.provider", File(path)
            )

            // ACTION_ATTACH_DATA with read permission lets the chosen app open the image URI. The
            // type is fixed to image/jpeg whatever the file's real format is.
            val intent = Intent(Intent.ACTION_ATTACH_DATA)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, "image/jpeg")
            intent.putExtra("mimeType", "image/jpeg")
            startActivityForResult(
                Intent.createChooser(intent, getString(R.string.set_us)), 12
            )
        } catch (e: Exception) {
            // Any exception ends in a generic toast, including FileProvider rejecting a path
            // outside its configured roots.
            Toast.makeText(context, resources.getString(R.string.something_wrong), Toast.LENGTH_SHORT)
                .show()
        }
    }
}
