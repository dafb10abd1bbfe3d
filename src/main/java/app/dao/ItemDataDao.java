/*
 * Declares the suspending data access for ItemDataApi rows: a live or one-shot lookup by category
 * name, a bulk insert, a delete-all and a lock-flag update by itemId.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import com.app.backupandrestoreapps.model.ItemDataApi;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;

public interface ItemDataDao {

    public LiveData<List<ItemDataApi>> getItemsByCatName(String catName);

    /**
     * This is a suspending call, so a Java caller gets back either the list itself or the
     * coroutine suspension marker.
     */
    public Object loadItemsByCatName(final String catName, Continuation<? super List<ItemDataApi>> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);

    Object updateLock(String itemId, boolean isLock, Continuation<? super Unit> continuation);

    Object insertAll(ArrayList<ItemDataApi> item, Continuation<? super Unit> continuation);
}
