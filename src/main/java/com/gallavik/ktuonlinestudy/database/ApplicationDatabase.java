/*
 * Holds one process-wide Room database file, "ktuonlinestudy", containing the Videos entity at
 * schema version 1. It is built lazily on the first getInstance call and hands out its DAO through
 * getApplicationDAO.
 */
package com.gallavik.ktuonlinestudy.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {
        Videos.class
},version = 1,exportSchema = false)
public abstract class ApplicationDatabase extends RoomDatabase {

    private static ApplicationDatabase applicationDatabase = null;
    public abstract ApplicationDAO getApplicationDAO();

    // The context is used only when no instance is cached; later calls ignore it.
    public static ApplicationDatabase getInstance(Context context){
        if(applicationDatabase == null){
            applicationDatabase = buildDatabaseInstance(context);
        }
        return applicationDatabase;
    }

    private static ApplicationDatabase buildDatabaseInstance(Context context){
        // allowMainThreadQueries lets the DAO's blocking calls run on the main thread without
        // Room's check throwing.
        return Room.databaseBuilder(context,
                ApplicationDatabase.class,
                "ktuonlinestudy")
                .allowMainThreadQueries()
                .build();
    }

    // Closes the database and drops the cached reference; the next getInstance call builds a new
    // one.
    public void cleanUp(){
        close();
        applicationDatabase = null;

    }
}
