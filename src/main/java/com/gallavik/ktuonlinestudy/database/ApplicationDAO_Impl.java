/*
 * Implements the abstract ApplicationDAO's operations on the Videos table, all run against the one
 * RoomDatabase passed to the constructor. The constructor builds four reusable statement adapters:
 * two inserts that differ only in their conflict clause, a delete keyed by id, and a full-row
 * update keyed by id. Each adapter binds a Videos object's fields to numbered SQL parameters.
 * Every write method wraps its adapter call in begin / setTransactionSuccessful / end, so a thrown
 * exception leaves the transaction unmarked and it rolls back. The two reads run a query, map
 * cursor rows to Videos objects by column name, and free the cursor and pooled query in finally.
 */
package com.gallavik.ktuonlinestudy.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ApplicationDAO_Impl extends ApplicationDAO {
  // Database shared by every adapter and query here; its transactions bracket each write below.
  private final RoomDatabase __db;

  // Insert with OR REPLACE, used only by insertVideo.
  private final EntityInsertionAdapter<Videos> __insertionAdapterOfVideos;

  // Insert with OR ABORT, used only by insert; its binding matches the REPLACE adapter parameter
  // for parameter.
  private final EntityInsertionAdapter<Videos> __insertionAdapterOfVideos_1;

  // Deletes by id alone, shared by both delete overloads.
  private final EntityDeletionOrUpdateAdapter<Videos> __deletionAdapterOfVideos;

  // Rewrites a whole row located by id, used only by update.
  private final EntityDeletionOrUpdateAdapter<Videos> __updateAdapterOfVideos;

  public ApplicationDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideos = new EntityInsertionAdapter<Videos>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id bound as 0 into NULL, so an object whose id was never set is
        // not written under a literal key of 0; id 7 stays 7. With OR REPLACE, a row that clashes
        // on a unique key is removed and replaced by this one rather than raising an error.
        return "INSERT OR REPLACE INTO `Videos`(`id`,`videopath`,`imagepath`,`subjectid`,`vid`,`video_pid`,`videoname`,`videourl`,`videoduration`,`videocatname`,`videocatid`,`videodesc`,`videoimageurl`,`videotype`,`videoview`,`videofree`,`videoamount`,`videodiscount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Videos value) {
        // Parameter numbers follow the column list above: 1 is id, 2 to 18 the string fields in
        // declared order, so adding or moving a column means changing the query and these indices
        // together.
        stmt.bindLong(1, value.getId());
        // Each nullable string goes through bindNull when null, so the column stores SQL NULL.
        if (value.getVideopath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVideopath());
        }
        if (value.getImagepath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImagepath());
        }
        if (value.getSubjectid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSubjectid());
        }
        if (value.getVid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVid());
        }
        if (value.getVideo_pid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVideo_pid());
        }
        if (value.getVideoname() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoname());
        }
        if (value.getVideourl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideourl());
        }
        if (value.getVideoduration() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVideoduration());
        }
        if (value.getVideocatname() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVideocatname());
        }
        if (value.getVideocatid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVideocatid());
        }
        if (value.getVideodesc() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getVideodesc());
        }
        if (value.getVideoimageurl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVideoimageurl());
        }
        if (value.getVideotype() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVideotype());
        }
        if (value.getVideoview() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVideoview());
        }
        if (value.getVideofree() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVideofree());
        }
        if (value.getVideoamount() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVideoamount());
        }
        if (value.getVideodiscount() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getVideodiscount());
        }
      }
    };
    this.__insertionAdapterOfVideos_1 = new EntityInsertionAdapter<Videos>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a clash on a unique key fail the statement with a constraint exception
        // instead of replacing the existing row; insert then rolls back and rethrows.
        return "INSERT OR ABORT INTO `Videos`(`id`,`videopath`,`imagepath`,`subjectid`,`vid`,`video_pid`,`videoname`,`videourl`,`videoduration`,`videocatname`,`videocatid`,`videodesc`,`videoimageurl`,`videotype`,`videoview`,`videofree`,`videoamount`,`videodiscount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Videos value) {
        // Same 18-parameter binding as the REPLACE adapter; keep the two in step when columns
        // change.
        stmt.bindLong(1, value.getId());
        if (value.getVideopath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVideopath());
        }
        if (value.getImagepath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImagepath());
        }
        if (value.getSubjectid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSubjectid());
        }
        if (value.getVid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVid());
        }
        if (value.getVideo_pid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVideo_pid());
        }
        if (value.getVideoname() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoname());
        }
        if (value.getVideourl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideourl());
        }
        if (value.getVideoduration() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVideoduration());
        }
        if (value.getVideocatname() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVideocatname());
        }
        if (value.getVideocatid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVideocatid());
        }
        if (value.getVideodesc() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getVideodesc());
        }
        if (value.getVideoimageurl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVideoimageurl());
        }
        if (value.getVideotype() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVideotype());
        }
        if (value.getVideoview() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVideoview());
        }
        if (value.getVideofree() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVideofree());
        }
        if (value.getVideoamount() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVideoamount());
        }
        if (value.getVideodiscount() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getVideodiscount());
        }
      }
    };
    this.__deletionAdapterOfVideos = new EntityDeletionOrUpdateAdapter<Videos>(__db) {
      @Override
      public String createQuery() {
        // Only the id is used, so the other fields of the passed object need not match the stored
        // row. Unlike the inserts, no nullif is applied, so an object with id 0 deletes only a row
        // whose id really is 0.
        return "DELETE FROM `Videos` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Videos value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfVideos = new EntityDeletionOrUpdateAdapter<Videos>(__db) {
      @Override
      public String createQuery() {
        // SET rewrites every column, id included, while the trailing WHERE `id` = ? finds the row.
        // A missing row means nothing is changed and no error is raised; a constraint clash aborts
        // the statement.
        return "UPDATE OR ABORT `Videos` SET `id` = ?,`videopath` = ?,`imagepath` = ?,`subjectid` = ?,`vid` = ?,`video_pid` = ?,`videoname` = ?,`videourl` = ?,`videoduration` = ?,`videocatname` = ?,`videocatid` = ?,`videodesc` = ?,`videoimageurl` = ?,`videotype` = ?,`videoview` = ?,`videofree` = ?,`videoamount` = ?,`videodiscount` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Videos value) {
        // Parameters 1 to 18 fill the SET list in column order, exactly as the insert adapters
        // bind them.
        stmt.bindLong(1, value.getId());
        if (value.getVideopath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVideopath());
        }
        if (value.getImagepath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImagepath());
        }
        if (value.getSubjectid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSubjectid());
        }
        if (value.getVid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVid());
        }
        if (value.getVideo_pid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVideo_pid());
        }
        if (value.getVideoname() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoname());
        }
        if (value.getVideourl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideourl());
        }
        if (value.getVideoduration() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVideoduration());
        }
        if (value.getVideocatname() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVideocatname());
        }
        if (value.getVideocatid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVideocatid());
        }
        if (value.getVideodesc() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getVideodesc());
        }
        if (value.getVideoimageurl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVideoimageurl());
        }
        if (value.getVideotype() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVideotype());
        }
        if (value.getVideoview() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVideoview());
        }
        if (value.getVideofree() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVideofree());
        }
        if (value.getVideoamount() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVideoamount());
        }
        if (value.getVideodiscount() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getVideodiscount());
        }
        // Parameter 19 feeds the WHERE clause. It is bound from the same getId as parameter 1, so
        // the row found by id keeps that id: for id 12, both parameters are 12.
        stmt.bindLong(19, value.getId());
      }
    };
  }

  @Override
  void insertVideo(final Videos videos) {
    // Room check that rejects this blocking call when made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Goes through the REPLACE adapter, so inserting a Videos whose id already exists overwrites
      // that row; the new row id is not returned.
      __insertionAdapterOfVideos.insert(videos);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached. If the insert throws,
      // that line is skipped, the work rolls back, and the exception reaches the caller.
      __db.endTransaction();
    }
  }

  @Override
  void insert(final Videos note) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the ABORT adapter, so an id that already exists makes this call throw rather than
      // overwrite the row.
      __insertionAdapterOfVideos_1.insert(note);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void delete(final Videos note) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is dropped, so deleting a row that is not there passes
      // silently.
      __deletionAdapterOfVideos.handle(note);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void delete(final Videos... note) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per element inside this single transaction, so either all of them
      // commit or none do. An empty array deletes nothing and still commits.
      __deletionAdapterOfVideos.handleMultiple(note);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void update(final Videos repos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Goes through the update adapter; the affected-row count is dropped, so updating a missing
      // id is a silent no-op.
      __updateAdapterOfVideos.handle(repos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertNewVideo(final Videos videos) {
    // Runs the superclass's own insertNewVideo body inside one transaction, so its database work
    // commits or rolls back as a unit.
    __db.beginTransaction();
    try {
      super.insertNewVideo(videos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Videos> getAllVideos() {
    // No ORDER BY, so the order of the returned list is not fixed.
    final String _sql = "SELECT * FROM Videos";
    // Pooled query with zero bound arguments; it must be handed back with release, done in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied, so it reads from the database until it is closed in
    // finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indices are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is absent, so a schema change fails here rather than reading the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideopath = CursorUtil.getColumnIndexOrThrow(_cursor, "videopath");
      final int _cursorIndexOfImagepath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagepath");
      final int _cursorIndexOfSubjectid = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectid");
      final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
      final int _cursorIndexOfVideoPid = CursorUtil.getColumnIndexOrThrow(_cursor, "video_pid");
      final int _cursorIndexOfVideoname = CursorUtil.getColumnIndexOrThrow(_cursor, "videoname");
      final int _cursorIndexOfVideourl = CursorUtil.getColumnIndexOrThrow(_cursor, "videourl");
      final int _cursorIndexOfVideoduration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoduration");
      final int _cursorIndexOfVideocatname = CursorUtil.getColumnIndexOrThrow(_cursor, "videocatname");
      final int _cursorIndexOfVideocatid = CursorUtil.getColumnIndexOrThrow(_cursor, "videocatid");
      final int _cursorIndexOfVideodesc = CursorUtil.getColumnIndexOrThrow(_cursor, "videodesc");
      final int _cursorIndexOfVideoimageurl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoimageurl");
      final int _cursorIndexOfVideotype = CursorUtil.getColumnIndexOrThrow(_cursor, "videotype");
      final int _cursorIndexOfVideoview = CursorUtil.getColumnIndexOrThrow(_cursor, "videoview");
      final int _cursorIndexOfVideofree = CursorUtil.getColumnIndexOrThrow(_cursor, "videofree");
      final int _cursorIndexOfVideoamount = CursorUtil.getColumnIndexOrThrow(_cursor, "videoamount");
      final int _cursorIndexOfVideodiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "videodiscount");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<Videos> _result = new ArrayList<Videos>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpVideopath;
        _tmpVideopath = _cursor.getString(_cursorIndexOfVideopath);
        final String _tmpImagepath;
        _tmpImagepath = _cursor.getString(_cursorIndexOfImagepath);
        final String _tmpSubjectid;
        _tmpSubjectid = _cursor.getString(_cursorIndexOfSubjectid);
        final String _tmpVid;
        _tmpVid = _cursor.getString(_cursorIndexOfVid);
        final String _tmpVideo_pid;
        _tmpVideo_pid = _cursor.getString(_cursorIndexOfVideoPid);
        final String _tmpVideoname;
        _tmpVideoname = _cursor.getString(_cursorIndexOfVideoname);
        final String _tmpVideourl;
        _tmpVideourl = _cursor.getString(_cursorIndexOfVideourl);
        final String _tmpVideoduration;
        _tmpVideoduration = _cursor.getString(_cursorIndexOfVideoduration);
        final String _tmpVideocatname;
        _tmpVideocatname = _cursor.getString(_cursorIndexOfVideocatname);
        final String _tmpVideocatid;
        _tmpVideocatid = _cursor.getString(_cursorIndexOfVideocatid);
        final String _tmpVideodesc;
        _tmpVideodesc = _cursor.getString(_cursorIndexOfVideodesc);
        final String _tmpVideoimageurl;
        _tmpVideoimageurl = _cursor.getString(_cursorIndexOfVideoimageurl);
        final String _tmpVideotype;
        _tmpVideotype = _cursor.getString(_cursorIndexOfVideotype);
        final String _tmpVideoview;
        _tmpVideoview = _cursor.getString(_cursorIndexOfVideoview);
        final String _tmpVideofree;
        _tmpVideofree = _cursor.getString(_cursorIndexOfVideofree);
        final String _tmpVideoamount;
        _tmpVideoamount = _cursor.getString(_cursorIndexOfVideoamount);
        final String _tmpVideodiscount;
        _tmpVideodiscount = _cursor.getString(_cursorIndexOfVideodiscount);
        // The constructor takes the 17 string fields in this exact order but not the id, which is
        // set just after through setId. Reordering the constructor's parameters means matching
        // this call.
        final Videos _item = new Videos(_tmpVideopath,_tmpImagepath,_tmpSubjectid,_tmpVid,_tmpVideo_pid,_tmpVideoname,_tmpVideourl,_tmpVideoduration,_tmpVideocatname,_tmpVideocatid,_tmpVideodesc,_tmpVideoimageurl,_tmpVideotype,_tmpVideoview,_tmpVideofree,_tmpVideoamount,_tmpVideodiscount);
        final int _tmpId;
        // id is read with getInt, although the adapters bind it with bindLong.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement in finally frees both even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Videos getVideoById(final String vid) {
    // Matches on the vid column, not the id key.
    final String _sql = "SELECT * FROM Videos WHERE vid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null vid is bound as NULL. In SQL, vid = NULL is never true, so a null argument always
    // gives a null result.
    if (vid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideopath = CursorUtil.getColumnIndexOrThrow(_cursor, "videopath");
      final int _cursorIndexOfImagepath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagepath");
      final int _cursorIndexOfSubjectid = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectid");
      final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
      final int _cursorIndexOfVideoPid = CursorUtil.getColumnIndexOrThrow(_cursor, "video_pid");
      final int _cursorIndexOfVideoname = CursorUtil.getColumnIndexOrThrow(_cursor, "videoname");
      final int _cursorIndexOfVideourl = CursorUtil.getColumnIndexOrThrow(_cursor, "videourl");
      final int _cursorIndexOfVideoduration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoduration");
      final int _cursorIndexOfVideocatname = CursorUtil.getColumnIndexOrThrow(_cursor, "videocatname");
      final int _cursorIndexOfVideocatid = CursorUtil.getColumnIndexOrThrow(_cursor, "videocatid");
      final int _cursorIndexOfVideodesc = CursorUtil.getColumnIndexOrThrow(_cursor, "videodesc");
      final int _cursorIndexOfVideoimageurl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoimageurl");
      final int _cursorIndexOfVideotype = CursorUtil.getColumnIndexOrThrow(_cursor, "videotype");
      final int _cursorIndexOfVideoview = CursorUtil.getColumnIndexOrThrow(_cursor, "videoview");
      final int _cursorIndexOfVideofree = CursorUtil.getColumnIndexOrThrow(_cursor, "videofree");
      final int _cursorIndexOfVideoamount = CursorUtil.getColumnIndexOrThrow(_cursor, "videoamount");
      final int _cursorIndexOfVideodiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "videodiscount");
      final Videos _result;
      // Only the first matching row is mapped. If several rows share a vid, which one comes back
      // is not fixed, and with no match the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpVideopath;
        _tmpVideopath = _cursor.getString(_cursorIndexOfVideopath);
        final String _tmpImagepath;
        _tmpImagepath = _cursor.getString(_cursorIndexOfImagepath);
        final String _tmpSubjectid;
        _tmpSubjectid = _cursor.getString(_cursorIndexOfSubjectid);
        final String _tmpVid;
        _tmpVid = _cursor.getString(_cursorIndexOfVid);
        final String _tmpVideo_pid;
        _tmpVideo_pid = _cursor.getString(_cursorIndexOfVideoPid);
        final String _tmpVideoname;
        _tmpVideoname = _cursor.getString(_cursorIndexOfVideoname);
        final String _tmpVideourl;
        _tmpVideourl = _cursor.getString(_cursorIndexOfVideourl);
        final String _tmpVideoduration;
        _tmpVideoduration = _cursor.getString(_cursorIndexOfVideoduration);
        final String _tmpVideocatname;
        _tmpVideocatname = _cursor.getString(_cursorIndexOfVideocatname);
        final String _tmpVideocatid;
        _tmpVideocatid = _cursor.getString(_cursorIndexOfVideocatid);
        final String _tmpVideodesc;
        _tmpVideodesc = _cursor.getString(_cursorIndexOfVideodesc);
        final String _tmpVideoimageurl;
        _tmpVideoimageurl = _cursor.getString(_cursorIndexOfVideoimageurl);
        final String _tmpVideotype;
        _tmpVideotype = _cursor.getString(_cursorIndexOfVideotype);
        final String _tmpVideoview;
        _tmpVideoview = _cursor.getString(_cursorIndexOfVideoview);
        final String _tmpVideofree;
        _tmpVideofree = _cursor.getString(_cursorIndexOfVideofree);
        final String _tmpVideoamount;
        _tmpVideoamount = _cursor.getString(_cursorIndexOfVideoamount);
        final String _tmpVideodiscount;
        _tmpVideodiscount = _cursor.getString(_cursorIndexOfVideodiscount);
        // Mapped the same way as in getAllVideos: 17 strings through the constructor, then the id
        // through setId.
        _result = new Videos(_tmpVideopath,_tmpImagepath,_tmpSubjectid,_tmpVid,_tmpVideo_pid,_tmpVideoname,_tmpVideourl,_tmpVideoduration,_tmpVideocatname,_tmpVideocatid,_tmpVideodesc,_tmpVideoimageurl,_tmpVideotype,_tmpVideoview,_tmpVideofree,_tmpVideoamount,_tmpVideodiscount);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
