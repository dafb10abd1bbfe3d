package com.app.backupandrestoreapps.model

import android.graphics.drawable.Drawable

/**
 * One entry of the editor's strip: its title, icon and whether it is the open panel.
 */
data class EditItemsModel(var name: String?, var icon: Drawable?, var isSelected: Boolean?)
