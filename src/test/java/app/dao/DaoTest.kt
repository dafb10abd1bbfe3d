package app.dao

import com.app.backupandrestoreapps.Dao.AppDatabase
import com.app.backupandrestoreapps.model.ItemDataApi
import com.app.backupandrestoreapps.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The item cache's rules that no screen test reaches: order per category, all-or-nothing batches. */
@RunWith(RobolectricTestRunner::class)
class DaoTest {
    private val db = AppDatabase.getInstance(RuntimeEnvironment.getApplication())
    private val items = db.itemDataDao()

    /** The database is one per process, so it outlives each test's application. */
    @Before
    fun clear() = runBlocking(Dispatchers.IO) { db.clearAllTables() }

    private fun item(id: String, cat: String = "Love") = ItemDataApi(itemId = id, catName = cat, isLock = true)

    @Test
    fun categoryItemsAreListedNewestItemIdFirst() = runBlocking {
        items.insertAll(arrayListOf(item("1"), item("3"), item("2", "Sad"), item("2")))
        val listed = items.getItemsByCatName("Love").apply { observeForever {} }
        waitFor { listed.value != null }
        assertEquals(listOf("3", "2", "1"), listed.value!!.map { it.itemId })
    }

    @Test
    fun aFailingBatchStoresNothing() = runBlocking {
        val batch = arrayListOf<ItemDataApi?>(item("1"), null)
        runCatching { items.insertAll(batch as ArrayList<ItemDataApi>) }
        assertTrue(items.loadItemsByCatName("Love").isEmpty())
    }
}
