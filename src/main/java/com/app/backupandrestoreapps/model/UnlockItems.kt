/*
 * Holds a path string with an optional numeric id that defaults to null.
 */
package com.app.backupandrestoreapps.model

data class UnlockItems(var unlockItemID: Int? = null, var mPath: String)
