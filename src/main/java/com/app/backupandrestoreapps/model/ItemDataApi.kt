package com.app.backupandrestoreapps.model

/**
 * One item of a category: its images, border colour and lock state. Every field is optional so
 * that Room and the Firestore documents can fill an empty instance.
 */
data class ItemDataApi(
    var catDatabaseId: Int? = null,
    var itemId: String? = null,
    var catName: String? = null,
    var ratio: String? = null,
    var thumbImage: String? = null,
    var bgimage: String? = null,
    var imageEffectBottomImage: String? = null,
    var imageEffectTopImage: String? = null,
    var borderColor: String? = null,
    var isLock: Boolean = false,
    var isSelected: Boolean = false
)
