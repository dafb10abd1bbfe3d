/*
 * Suspends 100 ms, then builds the edit toolbar. It fills screen.editItems with five tool entries,
 * preselects Profiles, shows them as one horizontal row and opens the Profiles panel. A tap on an
 * entry routes by its name to a panel opener and moves the selection to the tapped row. It then
 * sets the border colour from the selected ApiActivity item and starts the Glide chain that fills
 * the background and both effect layers.
 */
package com.app.backupandrestoreapps.activitys

import app.ui.adapters.EditItemsAdapter
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.app.backupandrestoreapps.R
import com.app.backupandrestoreapps.model.EditItemsModel
import com.bumptech.glide.Glide
import kotlinx.coroutines.delay
import utils.AppSettings
import utils.RecyclerItemClickListener

class InitActionReveal(private val screen: ProfileEditScreen) {
    suspend operator fun invoke() {
        delay(100)

        // A failure to set the size caps is only logged, so the rest of the toolbar setup still
        // runs.
        try {
            AppSettings.setMaxWidth(1024)
            AppSettings.setMaxHeight(1024)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Clearing first keeps a repeat run from duplicating entries; editItems may be null here,
        // but the adds below assert it is non-null.
        screen.editItems?.clear()

        val profilesImage = ContextCompat.getDrawable(screen, R.drawable.profile)
        // Only Profiles starts selected, which matches the panel opened below.
        val PROFILE = EditItemsModel("Profiles", profilesImage, true)
        screen.editItems!!.add(PROFILE)

        val borderImage = ContextCompat.getDrawable(screen, R.drawable.border)
        val BG_MASK = EditItemsModel("Border", borderImage, false)
        screen.editItems!!.add(BG_MASK)

        val bgImage = ContextCompat.getDrawable(screen, R.drawable.background)
        val BG = EditItemsModel("Background", bgImage, false)
        screen.editItems!!.add(BG)

        val blurImage = ContextCompat.getDrawable(screen, R.drawable.blur)
        val BLUR = EditItemsModel("Blur", blurImage, false)
        screen.editItems!!.add(BLUR)

        val adjustImage = ContextCompat.getDrawable(screen, R.drawable.adjust)
        val ADJUST = EditItemsModel("Adjust", adjustImage, false)
        screen.editItems!!.add(ADJUST)

        screen.editAdapter = EditItemsAdapter(screen, screen.editItems!!)

        // A span count of 1 with horizontal orientation lays the tools out as one scrolling row.
        screen.binding!!.recyclerViewCatEdit.layoutManager = GridLayoutManager(screen, 1, GridLayoutManager.HORIZONTAL, false)
        screen.binding!!.recyclerViewCatEdit.itemAnimator = DefaultItemAnimator()
        screen.binding!!.recyclerViewCatEdit.adapter = screen.editAdapter

        screen.openProfilesPanel()

        // Dispatch is by the tapped entry's display name, so renaming an entry above without
        // matching it here leaves its tap opening no panel.
        screen.binding!!.recyclerViewCatEdit.addOnItemTouchListener(
            RecyclerItemClickListener(
                screen, RecyclerItemClickListener.ItemClickCallback { v, position ->
                    when (screen.editItems?.get(position)?.name) {
                        "Profiles" -> {
                            screen.openProfilesPanel()
                        }

                        "Bg" -> {
                            screen.openBackgroundPanel()
                        }

                        "Blur" -> {
                            screen.openBlurPanel()
                        }

                        "Background" -> {
                            screen.openBackgroundPanel()
                        }

                        "Filters" -> {
                            screen.openFiltersPanel()
                        }

                        "Adjust" -> {
                            screen.openAdjustPanel()
                        }

                        "Border" -> {
                            screen.openBorderPanel()
                        }
                    }
                    // Afterwards exactly one entry is selected, the tapped index, and
                    // notifyDataSetChanged redraws all rows.
                    screen.editItems?.forEachIndexed { index, item ->
                        item.isSelected = index == position
                    }
                    screen.editAdapter?.notifyDataSetChanged()
                }
            ))

        try {
            try {
                val color: String
                // borderColor is stored without a leading hash, and a null value yields "#null".
                // parseColor throws on that or on any malformed value, and the catch logs it so
                // the images still load.
                color = "#${ApiActivity.selectedItems.get(ApiActivity.selectedItemPos!!)?.borderColor}"
                AppSettings.borderColor = Color.parseColor(color)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // selectedItemPos!! throws if no item is selected, and the outer catch then skips both
            // the image loading and the glow.
            Glide
                .with(screen)
                .asBitmap()
                .load(ApiActivity.selectedItems.get(ApiActivity.selectedItemPos!!)?.bgimage)
                .into(FilteredImageTarget(screen))

            // Apply the stored shadow offset and radius only when both values are set
            AppSettings.shadowRadius?.let { radius ->
                AppSettings.shadowOffset?.let { offset ->
                    screen.updateGlow(offset, radius)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
