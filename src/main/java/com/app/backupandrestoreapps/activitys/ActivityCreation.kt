/*
 * Lists the saved pictures in a grid and hands the index of a tapped picture to the preview
 * screen. loadImages reads the folder, sorts it and builds a new adapter. It runs at start and
 * again when the preview returns RESULT_OK.
 */
package com.app.backupandrestoreapps.activitys

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import app.databinding.MyCreationBinding
import app.ui.adapters.FileAdapter
import com.app.backupandrestoreapps.R
import comparators.FileComparators
import java.io.File

/**
 * Grid of the pictures saved in Pictures/<app_name>, in the preview's order; a tap opens the
 * preview at that picture, and a RESULT_OK from it (a delete) reloads the grid.
 */
class ActivityCreation : AppCompatActivity() {

    private lateinit var binding: MyCreationBinding

    /**
     * Registered as a property, so it exists before the activity starts, as
     * registerForActivityResult requires. Any result other than RESULT_OK leaves the grid as it
     * was.
     */
    private val previewLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) loadImages()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MyCreationBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        binding.ic_back.setOnClickListener { finish() }
        // Only the index is sent, so the preview must list and sort the same folder in the same
        // way to find the same picture.
        binding.gride_list.setOnItemClickListener { _, _, position, _ ->
            previewLauncher.launch(Intent(this, ActivityPreview::class.java).putExtra("position", position))
        }
        loadImages()
    }

    private fun loadImages() {
        // listFiles gives null when the folder is missing or unreadable. That becomes an empty
        // array, which shows NoImageFound and leaves the grid empty.
        val files = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            getString(R.string.app_name)
        ).listFiles()?.apply { sortWith(FileComparators.byName) } ?: arrayOf()
        binding.NoImageFound.isVisible = files.isEmpty()
        binding.gride_list.adapter = FileAdapter(this, files)
    }
}
