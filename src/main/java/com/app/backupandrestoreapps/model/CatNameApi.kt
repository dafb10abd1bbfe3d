/*
 * Holds one category record; isUpdated defaults to "1" and catPos to 1.
 */
package com.app.backupandrestoreapps.model

data class CatNameApi(
    var catDatabaseId: Int? = null,
    var catName: String? = null,
    var catID: String? = null,
    var isUpdated: String? = "1",
    var catPos: Int? = 1
)
