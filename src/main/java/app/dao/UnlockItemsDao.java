/*
 * Declares suspending calls that insert one UnlockItems row and read back every row.
 */
package app.dao;

import com.app.backupandrestoreapps.model.UnlockItems;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

public interface UnlockItemsDao {

    Object insertUnlockItem(UnlockItems item, Continuation<? super Unit> continuation);

    Object getAllUnlockItems(Continuation<? super List<UnlockItems>> continuation);
}
