/*
 * Opens the single Room database file, app_database, and hands out its two DAOs. Each DAO is built
 * fresh around this database on every call.
 */
package com.app.backupandrestoreapps.Dao

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.dao.ItemDataDao
import app.dao.ItemDataDaoImpl
import app.dao.UnlockItemsDao
import app.dao.UnlockItemsDaoImpl

/**
 * The app's one Room database: the cached category items and the unlocked items. Its tables are
 * made by AppDatabase_Impl, which Room.databaseBuilder finds by name.
 */
abstract class AppDatabase : RoomDatabase() {

    fun itemDataDao(): ItemDataDao = ItemDataDaoImpl(this)

    fun unlockItemsDao(): UnlockItemsDao = UnlockItemsDaoImpl(this)

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        // Checks once without the lock and again inside it, so threads racing on first use build
        // only one database. @Volatile makes the stored instance visible to all of them. Using the
        // application context keeps the database from holding on to an activity.
        fun getInstance(context: Context): AppDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "app_database")
                .build().also { instance = it }
        }
    }
}
