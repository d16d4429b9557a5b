/*
 * Maps RoomIdWaiterUserEntity to and from its table. save writes the 19 columns through INSERT OR
 * REPLACE, clear deletes every row and returns the count, and load builds an entity from the first
 * row or returns null. Each write commits only if its statement succeeds.
 */
package tormelor.idwaiter.roomdata.repository.user;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import tormelor.idwaiter.roomdata.entity.user.RoomIdWaiterUserEntity;
import tormelor.idwaiter.roomdata.entity.user.StringListConverter;

/**
 * Written in the style Room generates for RoomIdWaiterUserDao; the two list columns go through the
 * entity's StringListConverter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomIdWaiterUserDao_Impl implements RoomIdWaiterUserDao {
  private final RoomDatabase __db;

  // Prepared once in the constructor and reused by save. INSERT OR REPLACE swaps out a row that
  // clashes on a unique key instead of failing.
  private final EntityInsertionAdapter<RoomIdWaiterUserEntity> __insertionAdapterOfRoomIdWaiterUserEntity;

  // Shared DELETE statement. clear acquires it and must release it after use.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // Turns the two List<String> fields into JSON text and back.
  private final StringListConverter __stringListConverter = new StringListConverter();

  public RoomIdWaiterUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomIdWaiterUserEntity = new EntityInsertionAdapter<RoomIdWaiterUserEntity>(__db) {
      @Override
      public String createQuery() {
        // Nineteen columns and nineteen placeholders. bind fills them by position, so the column
        // order here and the indexes in bind must change together.
        return "INSERT OR REPLACE INTO `RoomIdWaiterUserEntity` (`imageURL`,`fullName`,`email`,`phone`,`email_is_verify`,`phone_is_verify`,`webPage`,`stripe_customer_id`,`coupon_code`,`short_code`,`short_code_sending_time`,`balance`,`is_notifyed_push`,`is_notifyed_sms`,`system_admin`,`id`,`fullAdministration`,`scanCards`,`userPermissions`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomIdWaiterUserEntity value) {
        // Strings are bound without a null check, so these getters are taken to return non-null
        // values.
        stmt.bindString(1, value.getImageURL());
        stmt.bindString(2, value.getFullName());
        stmt.bindString(3, value.getEmail());
        stmt.bindString(4, value.getPhone());
        // Booleans go in as 1 or 0, and load turns any nonzero value back into true.
        stmt.bindLong(5, value.getEmailIsVerify() ? 1 : 0);
        stmt.bindLong(6, value.getPhoneIsVerify() ? 1 : 0);
        stmt.bindString(7, value.getWebPage());
        stmt.bindString(8, value.getStripeCustomerId());
        stmt.bindString(9, value.getCouponCode());
        stmt.bindString(10, value.getShortCode());
        stmt.bindString(11, value.getShortCodeSendingTime());
        stmt.bindDouble(12, value.getBalance());
        stmt.bindLong(13, value.isNotifyedPush() ? 1 : 0);
        stmt.bindLong(14, value.isNotifyedSms() ? 1 : 0);
        stmt.bindLong(15, value.getSystemAdmin() ? 1 : 0);
        stmt.bindString(16, value.getId());
        // A list holding a and b is stored as the text ["a","b"].
        stmt.bindString(17, __stringListConverter.fromList(value.getFullAdministration()));
        stmt.bindString(18, __stringListConverter.fromList(value.getScanCards()));
        // The Int permission level widens to the long that bindLong takes.
        stmt.bindLong(19, value.getUserPermissions());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RoomIdWaiterUserEntity";
        return _query;
      }
    };
  }

  @Override
  public void save(final RoomIdWaiterUserEntity roomUserEntity) {
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. setTransactionSuccessful is reached only if insert
    // returns, so endTransaction rolls back a failing insert.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoomIdWaiterUserEntity.insert(roomUserEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clear() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is handed back even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // The number of rows removed, which is 0 when the table was already empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public RoomIdWaiterUserEntity load() {
    // There is no ORDER BY, so with several rows the query does not fix which one comes back.
    final String _sql = "SELECT * FROM RoomIdWaiterUserEntity LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RoomIdWaiterUserEntity _result;
      // An empty table yields null instead of an exception, so callers must check the result.
      if(_cursor.moveToFirst()) {
        // Columns are found by name, so the SELECT * order does not matter, but the arguments must
        // follow the order of the entity constructor. A missing column throws.
        _result = new RoomIdWaiterUserEntity(
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "imageURL")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "fullName")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "email")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "phone")),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "email_is_verify")) != 0,
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "phone_is_verify")) != 0,
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "webPage")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "stripe_customer_id")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "coupon_code")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "short_code")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "short_code_sending_time")),
            _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "balance")),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "is_notifyed_push")) != 0,
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "is_notifyed_sms")) != 0,
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "system_admin")) != 0,
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
            __stringListConverter.toList(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "fullAdministration"))),
            __stringListConverter.toList(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "scanCards"))),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "userPermissions")));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when reading throws, closing the cursor and returning the query object to
      // RoomSQLiteQuery's pool.
      _cursor.close();
      _statement.release();
    }
  }
}
