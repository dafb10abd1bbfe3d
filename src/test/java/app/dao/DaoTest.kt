package app.dao

import android.os.Looper
import androidx.lifecycle.LiveData
import com.app.backupandrestoreapps.Dao.AppDatabase
import com.app.backupandrestoreapps.model.ItemDataApi
import com.app.backupandrestoreapps.model.UnlockItems
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The item cache and unlock records through AppDatabase, as DynamicFragment and the splash use them. */
@RunWith(RobolectricTestRunner::class)
class DaoTest {
    private val db = AppDatabase.getInstance(RuntimeEnvironment.getApplication())
    private val items = db.itemDataDao()

    /** The database is one per process, so it outlives each test's application. */
    @Before
    fun clear() = runBlocking(Dispatchers.IO) { db.clearAllTables() }

    private fun item(id: String, cat: String = "Love") = ItemDataApi(itemId = id, catName = cat, isLock = true)

    /** The value the LiveData computes off the main thread and posts back. */
    private fun <T> LiveData<T>.await(): T {
        observeForever {}
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            value?.let { return it }
            Thread.sleep(10)
        }
        error("no value")
    }

    @Test
    fun categoryItemsAreListedNewestItemIdFirst() = runBlocking {
        items.insertAll(arrayListOf(item("1"), item("3"), item("2", "Sad"), item("2")))
        assertEquals(listOf("3", "2", "1"), items.getItemsByCatName("Love").await().map { it.itemId })
        assertEquals(setOf("1", "2", "3"), items.loadItemsByCatName("Love").map { it.itemId }.toSet())
    }

    @Test
    fun updateLockUnlocksOnlyThatItem() = runBlocking {
        items.insertAll(arrayListOf(item("1"), item("2")))
        items.updateLock("2", false)
        assertEquals(mapOf("1" to true, "2" to false), items.loadItemsByCatName("Love").associate { it.itemId to it.isLock })
    }

    @Test
    fun deleteAllEmptiesTheCache() = runBlocking {
        items.insertAll(arrayListOf(item("1"), item("2", "Sad")))
        items.deleteAll()
        assertTrue(items.loadItemsByCatName("Love").isEmpty() && items.loadItemsByCatName("Sad").isEmpty())
    }

    @Test
    fun aFailingBatchStoresNothing() = runBlocking {
        val batch = arrayListOf<ItemDataApi?>(item("1"), null)
        runCatching { items.insertAll(batch as ArrayList<ItemDataApi>) }
        assertTrue(items.loadItemsByCatName("Love").isEmpty())
    }

    @Test
    fun unlockItemsRoundTrip() = runBlocking {
        db.unlockItemsDao().insertUnlockItem(UnlockItems(mPath = "7"))
        assertEquals(listOf("7"), db.unlockItemsDao().getAllUnlockItems().map { it.mPath })
    }
}
