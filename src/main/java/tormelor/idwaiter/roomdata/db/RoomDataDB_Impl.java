/*
 * Concrete RoomDataDB that tells Room how to create, validate and drop the single user table,
 * which table the invalidation tracker watches, how to wipe data and how to obtain the DAO. Room
 * calls createOpenHelper during initialisation; the RoomOpenHelper delegate creates tables on a
 * fresh file, checks the stored schema against the expected one on open, and notifies registered
 * callbacks. The DAO is created lazily once and then shared.
 */
package tormelor.idwaiter.roomdata.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import tormelor.idwaiter.roomdata.repository.user.RoomIdWaiterUserDao;
import tormelor.idwaiter.roomdata.repository.user.RoomIdWaiterUserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class RoomDataDB_Impl extends RoomDataDB {
  /**
   * volatile so the unsynchronised null check in roomIdWaiterUserDao sees a fully constructed DAO
   * published by another thread.
   */
  private volatile RoomIdWaiterUserDao _roomIdWaiterUserDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 must match @Database(version = 1); the two strings passed after the
    // delegate are the expected schema's identity and legacy hashes, the first equal to the value
    // createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // 19 NOT NULL columns with id as the TEXT primary key; these names and types must match
        // onValidateSchema exactly or opening fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RoomIdWaiterUserEntity` (`imageURL` TEXT NOT NULL, `fullName` TEXT NOT NULL, `email` TEXT NOT NULL, `phone` TEXT NOT NULL, `email_is_verify` INTEGER NOT NULL, `phone_is_verify` INTEGER NOT NULL, `webPage` TEXT NOT NULL, `stripe_customer_id` TEXT NOT NULL, `coupon_code` TEXT NOT NULL, `short_code` TEXT NOT NULL, `short_code_sending_time` TEXT NOT NULL, `balance` REAL NOT NULL, `is_notifyed_push` INTEGER NOT NULL, `is_notifyed_sms` INTEGER NOT NULL, `system_admin` INTEGER NOT NULL, `id` TEXT NOT NULL, `fullAdministration` TEXT NOT NULL, `scanCards` TEXT NOT NULL, `userPermissions` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_RoomIdWaiterUserEntity_id` ON `RoomIdWaiterUserEntity` (`id`)");
        // Creates Room's bookkeeping table and stores the identity hash that RoomOpenHelper checks
        // on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ff1c30e8c51f5b625745a297f6acbc43')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room falls back to destructive migration; callbacks are told afterwards so
        // they can react to the lost data.
        _db.execSQL("DROP TABLE IF EXISTS `RoomIdWaiterUserEntity`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Called after createAllTables on a new database file.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and invalidation tracking set up before user callbacks run, so
        // queries made in onOpen callbacks already work with tracking.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migration; this schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected schema: each Column takes name, SQL type, NOT NULL flag, primary key
        // position (1 for id, 0 otherwise), default value and origin.
        final HashMap<String, TableInfo.Column> _columnsRoomIdWaiterUserEntity = new HashMap<String, TableInfo.Column>(19);
        _columnsRoomIdWaiterUserEntity.put("imageURL", new TableInfo.Column("imageURL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomIdWaiterUserEntity.put("fullName", new TableInfo.Column("fullName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomIdWaiterUserEntity.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomIdWaiterUserEntity.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomIdWaiterUserEntity.put("email_is_verify", new TableInfo.Column("email_is_verify", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomIdWaiterUserEntity.put("phone_is_verify", new TableInfo.Column("phone_is_verify", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomIdWaiterUserEntity.put("webPage", new TableInfo.Column("webPage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomIdWaiterUserEntity.put("stripe_customer_id", new TableInfo.Column("stripe_customer_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomIdWaiterUserEntity.put("coupon_code", new TableInfo.Column("coupon_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomIdWaiterUserEntity.put("short_code", new TableInfo.Column("short_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomIdWaiterUserEntity.put("short_code_sending_time", new TableInfo.Column("short_code_sending_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomIdWaiterUserEntity.put("balance", new TableInfo.Column("balance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomIdWaiterUserEntity.put("is_notifyed_push", new TableInfo.Column("is_notifyed_push", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomIdWaiterUserEntity.put("is_notifyed_sms", new TableInfo.Column("is_notifyed_sms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomIdWaiterUserEntity.put("system_admin", new TableInfo.Column("system_admin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomIdWaiterUserEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomIdWaiterUserEntity.put("fullAdministration", new TableInfo.Column("fullAdministration", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomIdWaiterUserEntity.put("scanCards", new TableInfo.Column("scanCards", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomIdWaiterUserEntity.put("userPermissions", new TableInfo.Column("userPermissions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomIdWaiterUserEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoomIdWaiterUserEntity = new HashSet<TableInfo.Index>(1);
        // Unique index on id, matching the CREATE UNIQUE INDEX statement in createAllTables.
        _indicesRoomIdWaiterUserEntity.add(new TableInfo.Index("index_RoomIdWaiterUserEntity_id", true, Arrays.asList("id")));
        final TableInfo _infoRoomIdWaiterUserEntity = new TableInfo("RoomIdWaiterUserEntity", _columnsRoomIdWaiterUserEntity, _foreignKeysRoomIdWaiterUserEntity, _indicesRoomIdWaiterUserEntity);
        // Reads the table's actual columns, foreign keys and indices from the open database for
        // comparison.
        final TableInfo _existingRoomIdWaiterUserEntity = TableInfo.read(_db, "RoomIdWaiterUserEntity");
        // Any difference, such as a column with another type or a missing index, fails validation,
        // and the message lists the expected and found schemas.
        if (! _infoRoomIdWaiterUserEntity.equals(_existingRoomIdWaiterUserEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "RoomIdWaiterUserEntity(tormelor.idwaiter.roomdata.entity.user.RoomIdWaiterUserEntity).\n"
                  + " Expected:\n" + _infoRoomIdWaiterUserEntity + "\n"
                  + " Found:\n" + _existingRoomIdWaiterUserEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ff1c30e8c51f5b625745a297f6acbc43", "b4d3741b5e89a331d90212ada8f9d052");
    // Wraps the callback in a helper configuration under the database name from Room's builder;
    // the factory chosen there creates the actual helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so the tracker observes only RoomIdWaiterUserEntity.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RoomIdWaiterUserEntity");
  }

  @Override
  public void clearAllTables() {
    // Deleting everything is blocking work, so calling this on the main thread throws unless
    // main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Running the DELETE inside a Room transaction lets the invalidation tracker notify
      // observers of RoomIdWaiterUserEntity when the transaction ends.
      _db.execSQL("DELETE FROM `RoomIdWaiterUserEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, forcing a full write-ahead log checkpoint so the
      // deletions reach the main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RoomIdWaiterUserDao roomIdWaiterUserDao() {
    // Double-checked locking: the fast path avoids the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each creating one.
    if (_roomIdWaiterUserDao != null) {
      return _roomIdWaiterUserDao;
    } else {
      synchronized(this) {
        if(_roomIdWaiterUserDao == null) {
          _roomIdWaiterUserDao = new RoomIdWaiterUserDao_Impl(this);
        }
        return _roomIdWaiterUserDao;
      }
    }
  }
}
