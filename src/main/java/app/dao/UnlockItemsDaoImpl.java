/*
 * Stores and lists UnlockItems rows through Room. insertUnlockItem writes one row inside a
 * transaction run by CoroutinesRoom.execute, and getAllUnlockItems reads the whole table once into
 * new UnlockItems objects. Both use the RoomDatabase held by the instance, and the insert goes
 * through the adapter that the constructor builds.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.app.backupandrestoreapps.model.UnlockItems;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class UnlockItemsDaoImpl implements UnlockItemsDao {
    public final RoomDatabase database;
    /**
     * Uses INSERT OR ABORT, so a row that breaks a constraint raises an error instead of
     * overwriting the existing row.
     */
    public final EntityInsertionAdapter<UnlockItems> insertAdapter;

    @Override
    public Object insertUnlockItem(UnlockItems item, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                UnlockItemsDaoImpl.this.database.beginTransaction();

                try {
                    // The adapter binds the item's two fields into its compiled statement and runs
                    // it once.
                    UnlockItemsDaoImpl.this.insertAdapter.insert(item);
                    UnlockItemsDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    UnlockItemsDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAllUnlockItems(Continuation<? super List<UnlockItems>> continuation) {
        String _sql = "SELECT * FROM UnlockItems";
        int _argCount = 0;
        // Zero arguments, because the query has no placeholders.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        Callable<List<UnlockItems>> callable = new Callable<List<UnlockItems>>() {
            @Override
            public List<UnlockItems> call() {
                Cursor _cursor = DBUtil.query(UnlockItemsDaoImpl.this.database, _statement, false, (CancellationSignal) null);

                List<UnlockItems> _result;
                try {
                    int _cursorIndexOfUnlockItemID = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockItemID");
                    int _cursorIndexOfMPath = CursorUtil.getColumnIndexOrThrow(_cursor, "mPath");
                    // Presized to the row count; an empty table gives an empty list, not null.
                    _result = new ArrayList<>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        Integer _tmpUnlockItemID;
                        // The null check keeps an absent id as null, where getInt would give 0.
                        if (_cursor.isNull(_cursorIndexOfUnlockItemID)) {
                            _tmpUnlockItemID = null;
                        } else {
                            _tmpUnlockItemID = _cursor.getInt(_cursorIndexOfUnlockItemID);
                        }

                        String _tmpMPath;
                        if (_cursor.isNull(_cursorIndexOfMPath)) {
                            _tmpMPath = null;
                        } else {
                            _tmpMPath = _cursor.getString(_cursorIndexOfMPath);
                        }

                        // Values go through the two-argument constructor, id first, then path.
                        _result.add(new UnlockItems(_tmpUnlockItemID, _tmpMPath));
                    }
                } finally {
                    _cursor.close();
                    // Released after this single run, returning the pooled query whether or not
                    // the mapping threw.
                    _statement.release();
                }

                return _result;
            }
        };
        // false: the read runs outside a transaction, and the signal is cancelled if the calling
        // coroutine is.
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, callable, continuation);
    }

    /**
     * Returns an empty list: both columns use built-in types, so no type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public UnlockItemsDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<UnlockItems>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `UnlockItems` (`unlockItemID`,`mPath`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UnlockItems entity) {
                // A null id binds SQL NULL; otherwise the Integer is widened to long.
                if (entity.getUnlockItemID() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, (long) entity.getUnlockItemID().intValue());
                }

                // A null path binds NULL in slot 2; otherwise the string is bound as it is.
                if (entity.getMPath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getMPath());
                }
            }
        };
    }
}
