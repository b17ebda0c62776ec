/*
 * Implements AddressDAO on a RoomDatabase. The constructor builds one reusable statement per write
 * kind: insert-or-replace, delete by id, update by id, and delete all. Each write method runs its
 * statement inside a transaction that is marked successful only when no exception is thrown, so a
 * failure rolls everything back. The two reads bind their query once and return LiveData from the
 * invalidation tracker. The tracker reruns a Callable whenever the address table changes, and that
 * Callable turns cursor rows into AddressModel objects.
 */
package com.solrobex.buildvariants.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solrobex.buildvariants.room.model.AddressModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class AddressDAO_Impl implements AddressDAO {
  /**
   * Shared by all adapters and both reads; every write and query goes through this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AddressModel> __insertionAdapterOfAddressModel;

  private final EntityDeletionOrUpdateAdapter<AddressModel> __deletionAdapterOfAddressModel;

  private final EntityDeletionOrUpdateAdapter<AddressModel> __updateAdapterOfAddressModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AddressDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in this INSERT must match bind indexes 1 to 8 below; changing one requires
    // changing the other.
    this.__insertionAdapterOfAddressModel = new EntityInsertionAdapter<AddressModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `address` (`id`,`address`,`address2`,`stateId`,`stateName`,`city`,`postalCode`,`isPrimary`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddressModel value) {
        // Null fields are bound as SQL NULL, because bindString does not accept a null value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress());
        }
        if (value.getAddress2() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress2());
        }
        if (value.getStateId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStateId());
        }
        if (value.getStateName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStateName());
        }
        if (value.getCity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCity());
        }
        if (value.getPostalCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPostalCode());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0; the reads turn any nonzero value back into true.
        _tmp = value.isPrimary() ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    // Deletes by id alone, so any model with a matching id removes the row whatever its other
    // fields hold. A null id binds NULL, and in SQL `id = NULL` matches no row.
    this.__deletionAdapterOfAddressModel = new EntityDeletionOrUpdateAdapter<AddressModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `address` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddressModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // With OR ABORT, a constraint violation stops the statement and rolls back its changes.
    this.__updateAdapterOfAddressModel = new EntityDeletionOrUpdateAdapter<AddressModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `address` SET `id` = ?,`address` = ?,`address2` = ?,`stateId` = ?,`stateName` = ?,`city` = ?,`postalCode` = ?,`isPrimary` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddressModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress());
        }
        if (value.getAddress2() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress2());
        }
        if (value.getStateId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStateId());
        }
        if (value.getStateName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStateName());
        }
        if (value.getCity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCity());
        }
        if (value.getPostalCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPostalCode());
        }
        final int _tmp;
        _tmp = value.isPrimary() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        // Parameter 9 is the id again, for the WHERE clause. Parameters 1 and 9 come from the same
        // getter, so an update keeps the row's id.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getId());
        }
      }
    };
    // One statement, taken from the pool and returned around each deleteAll call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM address";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<AddressModel> addressModelList) {
    // Fails at once if called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAddressModel.insert(addressModelList);
      // Reached only if the insert did not throw. Without it, endTransaction rolls back, so if one
      // of five rows fails, none of the five are kept.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(AddressModel addressModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAddressModel.insert(addressModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(AddressModel addressModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is dropped; deleting a missing id changes nothing and raises no
      // error.
      __deletionAdapterOfAddressModel.handle(addressModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(AddressModel addressModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows whose id is not found are left unchanged, and the affected count is dropped.
      __updateAdapterOfAddressModel.handle(addressModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Taken from the pool before the transaction starts and returned in finally, after
    // endTransaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<AddressModel> getAddress(String id) {
    final String _sql = "SELECT * FROM address where id LIKE  ? ";
    // Takes a pooled query with one argument slot, which is bound once and reused by every rerun.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The table list controls which changes trigger a rerun, and false means the query does not
    // run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"address"}, false, new Callable<AddressModel>() {
      @Override
      public AddressModel call() throws Exception {
        // Runs each time the LiveData is active and the address table has been invalidated.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, and a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address2");
          final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
          final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
          final int _cursorIndexOfPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimary");
          final AddressModel _result;
          // Only the first row is used, so if the LIKE pattern matches several rows, the first in
          // cursor order wins; no match emits null.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            // The id goes in through the constructor, and every other column is set afterward.
            _result = new AddressModel(_tmpId);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _result.setAddress(_tmpAddress);
            final String _tmpAddress2;
            _tmpAddress2 = _cursor.getString(_cursorIndexOfAddress2);
            _result.setAddress2(_tmpAddress2);
            final String _tmpStateId;
            _tmpStateId = _cursor.getString(_cursorIndexOfStateId);
            _result.setStateId(_tmpStateId);
            final String _tmpStateName;
            _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
            _result.setStateName(_tmpStateName);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _result.setCity(_tmpCity);
            final String _tmpPostalCode;
            _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
            _result.setPostalCode(_tmpPostalCode);
            final boolean _tmpPrimary;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPrimary);
            _tmpPrimary = _tmp != 0;
            _result.setPrimary(_tmpPrimary);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including exceptions from the mapping.
          _cursor.close();
        }
      }

      // The pooled query is released only when this Callable is finalized, because every rerun
      // reuses the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<AddressModel>> getAddresses() {
    final String _sql = "SELECT * FROM address ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"address"}, false, new Callable<List<AddressModel>>() {
      @Override
      public List<AddressModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address2");
          final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
          final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
          final int _cursorIndexOfPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimary");
          // Sized from the row count; an empty table gives an empty list, not null.
          final List<AddressModel> _result = new ArrayList<AddressModel>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row exactly once.
          while(_cursor.moveToNext()) {
            final AddressModel _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item = new AddressModel(_tmpId);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpAddress2;
            _tmpAddress2 = _cursor.getString(_cursorIndexOfAddress2);
            _item.setAddress2(_tmpAddress2);
            final String _tmpStateId;
            _tmpStateId = _cursor.getString(_cursorIndexOfStateId);
            _item.setStateId(_tmpStateId);
            final String _tmpStateName;
            _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
            _item.setStateName(_tmpStateName);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _item.setCity(_tmpCity);
            final String _tmpPostalCode;
            _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
            _item.setPostalCode(_tmpPostalCode);
            final boolean _tmpPrimary;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPrimary);
            _tmpPrimary = _tmp != 0;
            _item.setPrimary(_tmpPrimary);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
