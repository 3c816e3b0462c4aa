/*
 * Stores favourite videos as rows of eight text columns in SQLite, one row per vid. AddtoFavorite
 * writes a Pojo's fields and replaces any row for the same vid; RemoveFav deletes by vid.
 * getFavRow reads the rows for one vid back into Pojo objects, so a non-empty result means the
 * video is stored. A version change drops the table together with all favourites.
 */
package com.gallavik.ktuonlinestudy.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourite videos, kept in a local SQLite table keyed by the video id.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "favorites.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FAVORITE = "favorite";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here must match the cursor indexes 0 to 7 in getFavRow, which reads
        // every column by position.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (vid TEXT PRIMARY KEY, name TEXT, image_url TEXT,"
                + " duration TEXT, cat_name TEXT, type TEXT, view TEXT, video_pid TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
        onCreate(db);
    }

    public List<Pojo> getFavRow(String vid) {
        List<Pojo> rows = new ArrayList<>();
        // Try-with-resources closes the cursor even if reading throws; with vid as primary key the
        // list holds zero or one Pojo.
        try (Cursor cursor = getReadableDatabase().query(TABLE_FAVORITE, null, "vid = ?",
                new String[]{String.valueOf(vid)}, null, null, null)) {
            while (cursor.moveToNext()) {
                rows.add(new Pojo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)));
            }
        }
        return rows;
    }

    public void AddtoFavorite(Pojo pojo) {
        ContentValues values = new ContentValues();
        values.put("vid", pojo.vid);
        values.put("name", pojo.name);
        values.put("image_url", pojo.imageUrl);
        values.put("duration", pojo.duration);
        values.put("cat_name", pojo.catName);
        values.put("type", pojo.type);
        values.put("view", pojo.view);
        values.put("video_pid", pojo.videoPid);
        // Replace mode lets the same call both add a favourite and overwrite the stored details of
        // an existing one.
        getWritableDatabase().insertWithOnConflict(TABLE_FAVORITE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void RemoveFav(Pojo pojo) {
        // Only vid is used, so a Pojo built with the one-argument constructor is enough to remove
        // a favourite.
        getWritableDatabase().delete(TABLE_FAVORITE, "vid = ?", new String[]{String.valueOf(pojo.vid)});
    }
}
