/*
 * Builds the SQLite storage behind ApplicationDatabase, with a single Videos table, and hands out
 * one shared ApplicationDAO. createOpenHelper wraps a RoomOpenHelper delegate in the configured
 * open-helper factory. That delegate creates the schema on a new file and checks the table layout
 * after a migration. On each open it stores the connection and starts the invalidation tracker
 * before notifying registered callbacks. clearAllTables empties Videos in a transaction and then
 * compacts the file.
 */
package com.gallavik.ktuonlinestudy.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class ApplicationDatabase_Impl extends ApplicationDatabase {
  /**
   * Cached DAO. It is volatile so the unlocked read in getApplicationDAO sees a fully built
   * instance written under the lock by another thread.
   */
  private volatile ApplicationDAO _applicationDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The schema version is 1. The two strings after the delegate are the identity hashes that
    // RoomOpenHelper compares with the value stored in room_master_table when the file opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Videos` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `videopath` TEXT, `imagepath` TEXT, `subjectid` TEXT, `vid` TEXT, `video_pid` TEXT, `videoname` TEXT, `videourl` TEXT, `videoduration` TEXT, `videocatname` TEXT, `videocatid` TEXT, `videodesc` TEXT, `videoimageurl` TEXT, `videotype` TEXT, `videoview` TEXT, `videofree` TEXT, `videoamount` TEXT, `videodiscount` TEXT)");
        // On this unique index SQLite rejects a second row with the same non-null vid unless the
        // insert names a conflict strategy. Rows with a NULL vid may repeat.
        _db.execSQL("CREATE UNIQUE INDEX `index_Videos_vid` ON `Videos` (`vid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This row must hold the same string as the first hash given to RoomOpenHelper below, or
        // the identity check fails on the next open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4c11415d4a8df2537d0213070332d56a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Videos`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened connection for later queries, then sets up change tracking on it before
        // any user callback runs.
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
        // Clears full-text-search sync triggers before migrations run. This schema has no
        // full-text table of its own.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes a name, an affinity, a not-null flag and a primary-key position. Only
        // id is NOT NULL, and it is key column 1.
        final HashMap<String, TableInfo.Column> _columnsVideos = new HashMap<String, TableInfo.Column>(18);
        _columnsVideos.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVideos.put("videopath", new TableInfo.Column("videopath", "TEXT", false, 0));
        _columnsVideos.put("imagepath", new TableInfo.Column("imagepath", "TEXT", false, 0));
        _columnsVideos.put("subjectid", new TableInfo.Column("subjectid", "TEXT", false, 0));
        _columnsVideos.put("vid", new TableInfo.Column("vid", "TEXT", false, 0));
        _columnsVideos.put("video_pid", new TableInfo.Column("video_pid", "TEXT", false, 0));
        _columnsVideos.put("videoname", new TableInfo.Column("videoname", "TEXT", false, 0));
        _columnsVideos.put("videourl", new TableInfo.Column("videourl", "TEXT", false, 0));
        _columnsVideos.put("videoduration", new TableInfo.Column("videoduration", "TEXT", false, 0));
        _columnsVideos.put("videocatname", new TableInfo.Column("videocatname", "TEXT", false, 0));
        _columnsVideos.put("videocatid", new TableInfo.Column("videocatid", "TEXT", false, 0));
        _columnsVideos.put("videodesc", new TableInfo.Column("videodesc", "TEXT", false, 0));
        _columnsVideos.put("videoimageurl", new TableInfo.Column("videoimageurl", "TEXT", false, 0));
        _columnsVideos.put("videotype", new TableInfo.Column("videotype", "TEXT", false, 0));
        _columnsVideos.put("videoview", new TableInfo.Column("videoview", "TEXT", false, 0));
        _columnsVideos.put("videofree", new TableInfo.Column("videofree", "TEXT", false, 0));
        _columnsVideos.put("videoamount", new TableInfo.Column("videoamount", "TEXT", false, 0));
        _columnsVideos.put("videodiscount", new TableInfo.Column("videodiscount", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideos = new HashSet<TableInfo.Index>(1);
        _indicesVideos.add(new TableInfo.Index("index_Videos_vid", true, Arrays.asList("vid")));
        final TableInfo _infoVideos = new TableInfo("Videos", _columnsVideos, _foreignKeysVideos, _indicesVideos);
        // Reads the table as it exists on disk. Any difference in columns, types, nullability or
        // the unique vid index stops the open, and the message shows both layouts.
        final TableInfo _existingVideos = TableInfo.read(_db, "Videos");
        if (! _infoVideos.equals(_existingVideos)) {
          throw new IllegalStateException("Migration didn't properly handle Videos(com.gallavik.ktuonlinestudy.database.Videos).\n"
                  + " Expected:\n" + _infoVideos + "\n"
                  + " Found:\n" + _existingVideos);
        }
      }
    }, "4c11415d4a8df2537d0213070332d56a", "3fc87c72b0c75cc1445a0d5a75030d5b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only Videos is tracked, with no shadow tables or views, so observers hear only about writes
    // to that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Videos");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Videos`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs even if the delete failed. A full WAL checkpoint moves logged pages into the
      // main file so VACUUM can shrink it. The cursor is closed at once because only the side
      // effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ApplicationDAO getApplicationDAO() {
    // Takes the fast path without locking once the DAO exists. The second null check under the
    // lock keeps two racing threads from building two instances.
    if (_applicationDAO != null) {
      return _applicationDAO;
    } else {
      synchronized(this) {
        if(_applicationDAO == null) {
          _applicationDAO = new ApplicationDAO_Impl(this);
        }
        return _applicationDAO;
      }
    }
  }
}
