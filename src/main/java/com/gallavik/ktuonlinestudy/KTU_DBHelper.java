/*
 * Keeps one row per notification id in a SQLite table, holding an integer seen flag. updateSeen
 * writes a row and replaces any row with the same id, while deleteNotification removes it. The
 * table is made on first open, and a version change drops it, losing every stored flag.
 */
package com.gallavik.ktuonlinestudy;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of each notification's state (its seen flag), keyed by the notification id.
 */
public class KTU_DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "notifications.db";
    private static final int DATABASE_VERSION = 1;
    static final String TABLE_NOTIFICATION = "notification";

    public KTU_DBHelper(Activity activity) {
        super(activity, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so each notification has at most one row; that is what lets
        // updateSeen's replace mode act as insert-or-update.
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATION + " (id TEXT PRIMARY KEY, seen INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
        onCreate(db);
    }

    public void updateSeen(String id, int seen) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("seen", seen);
        // With CONFLICT_REPLACE an existing row for the id is deleted and the new one inserted, so
        // calls with seen 0 and then 1 leave one row with seen 1.
        getWritableDatabase().insertWithOnConflict(TABLE_NOTIFICATION, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteNotification(String id) {
        getWritableDatabase().delete(TABLE_NOTIFICATION, "id = ?", new String[]{id});
    }
}
