/*
 * Room data access object for the videos table: it reads every row in descending videoId order or
 * one row by id, and writes rows through insert, update and delete. Inserts use REPLACE, so a row
 * whose primary key already exists is overwritten. insertNewVideo is the public entry point and
 * calls insertVideo.
 */
package com.gallavik.ktuonlinestudy.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public abstract class ApplicationDAO {

    @Query("SELECT * FROM videos  ORDER BY videoId DESC")
    public abstract List<Videos> getAllVideos();

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM videos where videoId=:videoId Limit 1")
    public abstract Videos getVideoById(String videoId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insertVideo(Videos videos);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insert(Videos videos);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract void update(Videos videos);

    @Delete
    abstract void delete(Videos videos);

    @Delete
    abstract void delete(Videos... videos);

    public void insertNewVideo(Videos videos) {

        insertVideo(videos);
    }

}
