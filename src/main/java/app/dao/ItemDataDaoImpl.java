/*
 * Maps ItemDataApi rows to and from SQLite through Room. Each write runs inside
 * CoroutinesRoom.execute, with a database transaction opened and closed around one statement or
 * adapter call, so a failure rolls the write back. Reads build ItemDataApi objects column by
 * column from a cursor. getItemsByCatName hands its query to the invalidation tracker, which
 * reruns it whenever the ItemDataApi table changes, while loadItemsByCatName runs the same filter
 * once. The constructor builds every statement and adapter, and all of them share the one
 * RoomDatabase held by the instance.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.app.backupandrestoreapps.model.ItemDataApi;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ItemDataDaoImpl implements ItemDataDao {
    /**
     * Every adapter, shared statement and query in this class runs against this database, which
     * also supplies the transaction calls and the invalidation tracker.
     */
    public final RoomDatabase database;
    /**
     * Writes with INSERT OR REPLACE, so a row that breaks a uniqueness constraint is removed and
     * the new one takes its place; insertAll goes through this adapter.
     */
    public final EntityInsertionAdapter<ItemDataApi> insertReplaceAdapter;
    /**
     * Binds the same columns as insertReplaceAdapter but uses INSERT OR ABORT, which fails the
     * statement on a constraint conflict instead of replacing the row.
     */
    public final EntityInsertionAdapter<ItemDataApi> __insertionAdapterOfItemDataApi;
    /**
     * Deletes by catDatabaseId only; the other fields of the passed entity play no part.
     */
    public final EntityDeletionOrUpdateAdapter<ItemDataApi> __deletionAdapterOfItemDataApi;
    /**
     * Rewrites every column of the row whose catDatabaseId matches the entity's, replacing any
     * other row that the new values then conflict with.
     */
    public final EntityDeletionOrUpdateAdapter<ItemDataApi> __updateAdapterOfItemDataApi;
    /**
     * Same as __updateAdapterOfItemDataApi, except that a constraint conflict aborts the statement
     * rather than replacing rows.
     */
    public final EntityDeletionOrUpdateAdapter<ItemDataApi> __updateAdapterOfItemDataApi_1;
    /**
     * Deletes every row of one category; its single parameter is the category name.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByCatName;
    /**
     * Clears the whole ItemDataApi table; deleteAll reuses it.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    /**
     * Takes two parameters in order: the new lock flag as 1 or 0, then the itemId to match.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateLock;

    @Override
    public Object insertAll(ArrayList<ItemDataApi> item, Continuation<? super Unit> continuation) {
        // The true flag makes Room run the callable on its transaction dispatcher; the begin and
        // end calls below are what group the writes.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Opened before any insert so that all the rows of the list share one commit or
                // one rollback.
                ItemDataDaoImpl.this.database.beginTransaction();

                try {
                    // Binds and runs the replace statement once per item in list order; if two
                    // items conflict on a uniqueness constraint, the later one is the one kept.
                    ItemDataDaoImpl.this.insertReplaceAdapter.insert(item);
                    // Reached only if every insert returned; if one throws, this is skipped and
                    // endTransaction rolls all of them back.
                    ItemDataDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Runs on success and on failure alike, so the transaction is never left open.
                    ItemDataDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        // Empties the table in one transaction; after the commit the invalidation tracker reruns
        // any active getItemsByCatName query, which then emits an empty list.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // acquire hands out the shared compiled statement, or a fresh one if the shared
                // one is already in use, so it must be paired with the release below.
                SupportSQLiteStatement _stmt = ItemDataDaoImpl.this.__preparedStmtOfDeleteAll.acquire();
                ItemDataDaoImpl.this.database.beginTransaction();

                try {
                    // The statement has no parameters, so nothing needs to be bound before it
                    // runs.
                    _stmt.executeUpdateDelete();
                    ItemDataDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ItemDataDaoImpl.this.database.endTransaction();
                    // Release comes after endTransaction and sits in finally, so the statement is
                    // handed back even when the delete throws.
                    ItemDataDaoImpl.this.__preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public LiveData<List<ItemDataApi>> getItemsByCatName(String catName) {
        // IN with one placeholder acts as equality. itemId is bound and read as a string, so if it
        // is stored as text the order is textual: in descending order "9" comes before "10".
        String _sql = "SELECT * FROM ItemDataApi WHERE catName IN (?) ORDER BY itemId DESC";
        int _argCount = 1;
        // Taken from Room's query pool; it stays bound and in use for the whole life of the
        // LiveData, not just for one run.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // A null name binds SQL NULL, and catName IN (NULL) is never true, so the LiveData emits
        // an empty list.
        if (catName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, catName);
        }
        // The invalidation tracker runs this again after each change, each time with a fresh
        // cursor over the same bound statement.
        Callable<List<ItemDataApi>> callable = new Callable<List<ItemDataApi>>() {
            @Override
            public List<ItemDataApi> call() {
                Cursor _cursor = DBUtil.query(ItemDataDaoImpl.this.database, _statement, false, (CancellationSignal) null);

                List<ItemDataApi> _result;
                try {
                    // Column positions are looked up once per run, before the loop; a missing
                    // column throws here rather than partway through the rows.
                    int _cursorIndexOfCatDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "catDatabaseId");
                    int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
                    int _cursorIndexOfCatName = CursorUtil.getColumnIndexOrThrow(_cursor, "catName");
                    int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
                    int _cursorIndexOfThumbImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbImage");
                    int _cursorIndexOfBgimage = CursorUtil.getColumnIndexOrThrow(_cursor, "bgimage");
                    int _cursorIndexOfImageEffectBottomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "imageEffectBottomImage");
                    int _cursorIndexOfImageEffectTopImage = CursorUtil.getColumnIndexOrThrow(_cursor, "imageEffectTopImage");
                    int _cursorIndexOfBorderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "borderColor");
                    int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
                    int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
                    // Presized to the row count. With no matching rows the loop never runs, and an
                    // empty list is returned, never null.
                    _result = new ArrayList<>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        ItemDataApi _item = new ItemDataApi();
                        Integer _tmpCatDatabaseId;
                        // getInt would turn SQL NULL into 0, so the null check keeps a missing id
                        // as null instead of id 0.
                        if (_cursor.isNull(_cursorIndexOfCatDatabaseId)) {
                            _tmpCatDatabaseId = null;
                        } else {
                            _tmpCatDatabaseId = _cursor.getInt(_cursorIndexOfCatDatabaseId);
                        }

                        _item.setCatDatabaseId(_tmpCatDatabaseId);
                        // The text columns follow the same rule: SQL NULL becomes a null field,
                        // and any other value is read as a string.
                        _item.setItemId(_cursor.isNull(_cursorIndexOfItemId) ? null : _cursor.getString(_cursorIndexOfItemId));
                        _item.setCatName(_cursor.isNull(_cursorIndexOfCatName) ? null : _cursor.getString(_cursorIndexOfCatName));
                        _item.setRatio(_cursor.isNull(_cursorIndexOfRatio) ? null : _cursor.getString(_cursorIndexOfRatio));
                        _item.setThumbImage(_cursor.isNull(_cursorIndexOfThumbImage) ? null : _cursor.getString(_cursorIndexOfThumbImage));
                        _item.setBgimage(_cursor.isNull(_cursorIndexOfBgimage) ? null : _cursor.getString(_cursorIndexOfBgimage));
                        _item.setImageEffectBottomImage(_cursor.isNull(_cursorIndexOfImageEffectBottomImage) ? null : _cursor.getString(_cursorIndexOfImageEffectBottomImage));
                        _item.setImageEffectTopImage(_cursor.isNull(_cursorIndexOfImageEffectTopImage) ? null : _cursor.getString(_cursorIndexOfImageEffectTopImage));
                        _item.setBorderColor(_cursor.isNull(_cursorIndexOfBorderColor) ? null : _cursor.getString(_cursorIndexOfBorderColor));
                        // Flags are stored as integers: 0 reads as false and any other value, 1 or
                        // 2 alike, reads as true.
                        _item.setLock(_cursor.getInt(_cursorIndexOfIsLock) != 0);
                        _item.setSelected(_cursor.getInt(_cursorIndexOfIsSelected) != 0);
                        _result.add(_item);
                    }
                } finally {
                    // Closed in finally so that a failed column lookup does not leak the cursor;
                    // the statement is kept for later reruns.
                    _cursor.close();
                }

                return _result;
            }

            // The pooled statement goes back to Room only when this callable is collected, because
            // every rerun reuses it. Releasing it inside call would hand back a query that later
            // reruns still need.
            @Override
            public void finalize() {
                _statement.release();
            }
        };
        // false runs the query outside a transaction; the table-name list is what ties reruns to
        // writes on ItemDataApi.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"ItemDataApi"}, false, callable);
    }

    @Override
    public Object loadItemsByCatName(String catName, Continuation<? super List<ItemDataApi>> continuation) {
        // There is no ORDER BY, so row order is whatever SQLite yields, and callers must not rely
        // on it.
        String _sql = "SELECT * FROM ItemDataApi WHERE catName IN (?) ";
        int _argCount = 1;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        if (catName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, catName);
        }
        // Passed to CoroutinesRoom.execute, which cancels the signal if the calling coroutine is
        // cancelled.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        Callable<List<ItemDataApi>> callable = new Callable<List<ItemDataApi>>() {
            @Override
            public List<ItemDataApi> call() {
                Cursor _cursor = DBUtil.query(ItemDataDaoImpl.this.database, _statement, false, (CancellationSignal) null);

                List<ItemDataApi> _result;
                try {
                    int _cursorIndexOfCatDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "catDatabaseId");
                    int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
                    int _cursorIndexOfCatName = CursorUtil.getColumnIndexOrThrow(_cursor, "catName");
                    int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
                    int _cursorIndexOfThumbImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbImage");
                    int _cursorIndexOfBgimage = CursorUtil.getColumnIndexOrThrow(_cursor, "bgimage");
                    int _cursorIndexOfImageEffectBottomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "imageEffectBottomImage");
                    int _cursorIndexOfImageEffectTopImage = CursorUtil.getColumnIndexOrThrow(_cursor, "imageEffectTopImage");
                    int _cursorIndexOfBorderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "borderColor");
                    int _cursorIndexOfIsLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isLock");
                    int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
                    _result = new ArrayList<>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        ItemDataApi _item = new ItemDataApi();
                        Integer _tmpCatDatabaseId;
                        if (_cursor.isNull(_cursorIndexOfCatDatabaseId)) {
                            _tmpCatDatabaseId = null;
                        } else {
                            _tmpCatDatabaseId = _cursor.getInt(_cursorIndexOfCatDatabaseId);
                        }

                        _item.setCatDatabaseId(_tmpCatDatabaseId);
                        _item.setItemId(_cursor.isNull(_cursorIndexOfItemId) ? null : _cursor.getString(_cursorIndexOfItemId));
                        _item.setCatName(_cursor.isNull(_cursorIndexOfCatName) ? null : _cursor.getString(_cursorIndexOfCatName));
                        _item.setRatio(_cursor.isNull(_cursorIndexOfRatio) ? null : _cursor.getString(_cursorIndexOfRatio));
                        _item.setThumbImage(_cursor.isNull(_cursorIndexOfThumbImage) ? null : _cursor.getString(_cursorIndexOfThumbImage));
                        _item.setBgimage(_cursor.isNull(_cursorIndexOfBgimage) ? null : _cursor.getString(_cursorIndexOfBgimage));
                        _item.setImageEffectBottomImage(_cursor.isNull(_cursorIndexOfImageEffectBottomImage) ? null : _cursor.getString(_cursorIndexOfImageEffectBottomImage));
                        _item.setImageEffectTopImage(_cursor.isNull(_cursorIndexOfImageEffectTopImage) ? null : _cursor.getString(_cursorIndexOfImageEffectTopImage));
                        _item.setBorderColor(_cursor.isNull(_cursorIndexOfBorderColor) ? null : _cursor.getString(_cursorIndexOfBorderColor));
                        _item.setLock(_cursor.getInt(_cursorIndexOfIsLock) != 0);
                        _item.setSelected(_cursor.getInt(_cursorIndexOfIsSelected) != 0);
                        _result.add(_item);
                    }
                } finally {
                    _cursor.close();
                    // This is a one-shot query, so the pooled statement is returned as soon as the
                    // cursor is done, whether the mapping succeeded or threw.
                    _statement.release();
                }

                return _result;
            }
        };
        // false: this read needs no transaction dispatcher.
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, callable, continuation);
    }

    @Override
    public Object updateLock(String itemId, boolean isLock, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Paired with the release in finally, as in deleteAll.
                SupportSQLiteStatement _stmt = ItemDataDaoImpl.this.__preparedStmtOfUpdateLock.acquire();
                // Slot 1 is the SET value: true is stored as 1 and false as 0.
                _stmt.bindLong(1, (long) (isLock ? 1 : 0));
                String _tmpItemId = itemId;
                // A null itemId binds NULL, and itemId = NULL matches no row, so nothing is
                // updated.
                if (_tmpItemId == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, _tmpItemId);
                }

                // Binding happens before the transaction opens; only the execute step runs inside
                // it.
                ItemDataDaoImpl.this.database.beginTransaction();

                try {
                    _stmt.executeUpdateDelete();
                    ItemDataDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ItemDataDaoImpl.this.database.endTransaction();
                    ItemDataDaoImpl.this.__preparedStmtOfUpdateLock.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Returns an empty list: every column maps to a built-in type, so no type converter classes
     * are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Builds each adapter and shared statement up front, all tied to the same database.
     */
    public ItemDataDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertReplaceAdapter = new EntityInsertionAdapter<ItemDataApi>(database) {
            @Override
            public String createQuery() {
                // Eleven placeholders, in the column order that bind below fills from 1 to 11.
                return "INSERT OR REPLACE INTO `ItemDataApi` (`catDatabaseId`,`itemId`,`catName`,`ratio`,`thumbImage`,`bgimage`,`imageEffectBottomImage`,`imageEffectTopImage`,`borderColor`,`isLock`,`isSelected`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ItemDataApi entity) {
                // The id is bound as NULL when absent; otherwise the Integer is widened to long
                // for bindLong.
                if (entity.getCatDatabaseId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, (long) entity.getCatDatabaseId().intValue());
                }

                // Each text field binds NULL or its string in its own slot, following the column
                // list.
                if (entity.getItemId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getItemId());
                }

                if (entity.getCatName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCatName());
                }

                if (entity.getRatio() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getRatio());
                }

                if (entity.getThumbImage() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getThumbImage());
                }

                if (entity.getBgimage() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getBgimage());
                }

                if (entity.getImageEffectBottomImage() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getImageEffectBottomImage());
                }

                if (entity.getImageEffectTopImage() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getImageEffectTopImage());
                }

                if (entity.getBorderColor() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getBorderColor());
                }

                // Booleans go in as 1 or 0, matching the != 0 test used when the queries read them
                // back.
                statement.bindLong(10, (long) (entity.isLock() ? 1 : 0));
                statement.bindLong(11, (long) (entity.isSelected() ? 1 : 0));
            }
        };
        this.__insertionAdapterOfItemDataApi = new EntityInsertionAdapter<ItemDataApi>(database) {
            @Override
            public String createQuery() {
                // Same eleven columns and slots as the replace variant; only the conflict rule
                // differs.
                return "INSERT OR ABORT INTO `ItemDataApi` (`catDatabaseId`,`itemId`,`catName`,`ratio`,`thumbImage`,`bgimage`,`imageEffectBottomImage`,`imageEffectTopImage`,`borderColor`,`isLock`,`isSelected`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ItemDataApi entity) {
                if (entity.getCatDatabaseId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, (long) entity.getCatDatabaseId().intValue());
                }

                if (entity.getItemId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getItemId());
                }

                if (entity.getCatName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCatName());
                }

                if (entity.getRatio() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getRatio());
                }

                if (entity.getThumbImage() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getThumbImage());
                }

                if (entity.getBgimage() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getBgimage());
                }

                if (entity.getImageEffectBottomImage() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getImageEffectBottomImage());
                }

                if (entity.getImageEffectTopImage() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getImageEffectTopImage());
                }

                if (entity.getBorderColor() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getBorderColor());
                }

                statement.bindLong(10, (long) (entity.isLock() ? 1 : 0));
                statement.bindLong(11, (long) (entity.isSelected() ? 1 : 0));
            }
        };
        this.__deletionAdapterOfItemDataApi = new EntityDeletionOrUpdateAdapter<ItemDataApi>(database) {
            @Override
            public String createQuery() {
                // Only catDatabaseId is bound; a null id binds NULL and deletes nothing, since =
                // NULL never matches.
                return "DELETE FROM `ItemDataApi` WHERE `catDatabaseId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ItemDataApi entity) {
                if (entity.getCatDatabaseId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, (long) entity.getCatDatabaseId().intValue());
                }
            }
        };
        this.__updateAdapterOfItemDataApi = new EntityDeletionOrUpdateAdapter<ItemDataApi>(database) {
            @Override
            public String createQuery() {
                // Twelve slots: 1 to 11 take the new values and 12 is the WHERE key.
                return "UPDATE OR REPLACE `ItemDataApi` SET `catDatabaseId` = ?,`itemId` = ?,`catName` = ?,`ratio` = ?,`thumbImage` = ?,`bgimage` = ?,`imageEffectBottomImage` = ?,`imageEffectTopImage` = ?,`borderColor` = ?,`isLock` = ?,`isSelected` = ? WHERE `catDatabaseId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ItemDataApi entity) {
                if (entity.getCatDatabaseId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, (long) entity.getCatDatabaseId().intValue());
                }

                if (entity.getItemId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getItemId());
                }

                if (entity.getCatName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCatName());
                }

                if (entity.getRatio() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getRatio());
                }

                if (entity.getThumbImage() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getThumbImage());
                }

                if (entity.getBgimage() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getBgimage());
                }

                if (entity.getImageEffectBottomImage() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getImageEffectBottomImage());
                }

                if (entity.getImageEffectTopImage() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getImageEffectTopImage());
                }

                if (entity.getBorderColor() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getBorderColor());
                }

                statement.bindLong(10, (long) (entity.isLock() ? 1 : 0));
                statement.bindLong(11, (long) (entity.isSelected() ? 1 : 0));

                // Slot 12 binds the same catDatabaseId as slot 1, so the row is found by its
                // current id and keeps it; a null id updates no row.
                if (entity.getCatDatabaseId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, (long) entity.getCatDatabaseId().intValue());
                }
            }
        };
        this.__updateAdapterOfItemDataApi_1 = new EntityDeletionOrUpdateAdapter<ItemDataApi>(database) {
            @Override
            public String createQuery() {
                // Differs from the replace variant only in its conflict handling: a constraint
                // failure aborts the statement with an error.
                return "UPDATE OR ABORT `ItemDataApi` SET `catDatabaseId` = ?,`itemId` = ?,`catName` = ?,`ratio` = ?,`thumbImage` = ?,`bgimage` = ?,`imageEffectBottomImage` = ?,`imageEffectTopImage` = ?,`borderColor` = ?,`isLock` = ?,`isSelected` = ? WHERE `catDatabaseId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ItemDataApi entity) {
                if (entity.getCatDatabaseId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, (long) entity.getCatDatabaseId().intValue());
                }

                if (entity.getItemId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getItemId());
                }

                if (entity.getCatName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCatName());
                }

                if (entity.getRatio() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getRatio());
                }

                if (entity.getThumbImage() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getThumbImage());
                }

                if (entity.getBgimage() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getBgimage());
                }

                if (entity.getImageEffectBottomImage() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getImageEffectBottomImage());
                }

                if (entity.getImageEffectTopImage() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getImageEffectTopImage());
                }

                if (entity.getBorderColor() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getBorderColor());
                }

                statement.bindLong(10, (long) (entity.isLock() ? 1 : 0));
                statement.bindLong(11, (long) (entity.isSelected() ? 1 : 0));

                if (entity.getCatDatabaseId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, (long) entity.getCatDatabaseId().intValue());
                }
            }
        };
        this.__preparedStmtOfDeleteByCatName = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // One parameter; IN with a single value behaves as catName = ?.
                return "DELETE FROM ItemDataApi WHERE catName IN (?)";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ItemDataApi";
            }
        };
        this.__preparedStmtOfUpdateLock = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameter 1 is the lock value and parameter 2 the itemId, the order in which
                // updateLock binds them.
                return "UPDATE ItemDataApi SET isLock = ? WHERE itemId = ?";
            }
        };
    }
}
