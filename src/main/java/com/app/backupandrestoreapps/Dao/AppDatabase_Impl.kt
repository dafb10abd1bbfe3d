/*
 * Tells Room how to create, drop and empty the two tables behind AppDatabase and which tables to
 * watch for changes. createOpenHelper wires the table callbacks into an open helper, and each time
 * the database opens, its onOpen stores the database and starts the invalidation tracker on it.
 */
package com.app.backupandrestoreapps.Dao

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * What Room's annotation processor would generate for AppDatabase: the schema (columns as the DAO
 * impls in app.dao read and write them), the open callback and the invalidation tracker.
 */
class AppDatabase_Impl : AppDatabase() {

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Version 1 and the identity string describe this schema to RoomOpenHelper, along with the
        // table definitions below.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // The nullable columns match ItemDataApi's nullable fields. Its two Booleans are
                // stored as NOT NULL integers, and a null catDatabaseId lets SQLite assign the
                // next id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ItemDataApi` (`catDatabaseId` INTEGER PRIMARY KEY AUTOINCREMENT, `itemId` TEXT, `catName` TEXT, `ratio` TEXT, `thumbImage` TEXT, `bgimage` TEXT, `imageEffectBottomImage` TEXT, `imageEffectTopImage` TEXT, `borderColor` TEXT, `isLock` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL)")
                // mPath is NOT NULL, so inserting an unlocked item without a path fails.
                db.execSQL("CREATE TABLE IF NOT EXISTS `UnlockItems` (`unlockItemID` INTEGER PRIMARY KEY AUTOINCREMENT, `mPath` TEXT NOT NULL)")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `ItemDataApi`")
                db.execSQL("DROP TABLE IF EXISTS `UnlockItems`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            override fun onOpen(db: SupportSQLiteDatabase) = opened(db)
        }, "app_database_v1")
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    private fun opened(db: SupportSQLiteDatabase) {
        // Keeps the open database for the class and starts change tracking on it. Both steps run
        // on every open.
        mDatabase = db
        internalInitInvalidationTracker(db)
    }

    /**
     * Lists both tables, so an observer of either one is told when a write changes it.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, "ItemDataApi", "UnlockItems")

    /**
     * Both deletes share one transaction, so either both tables are emptied or neither is.
     */
    override fun clearAllTables() = runInTransaction(Runnable {
        openHelper.writableDatabase.execSQL("DELETE FROM `ItemDataApi`")
        openHelper.writableDatabase.execSQL("DELETE FROM `UnlockItems`")
    })
}
