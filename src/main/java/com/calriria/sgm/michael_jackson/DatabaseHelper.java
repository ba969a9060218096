/*
 * Stores favorite songs in one SQLite table of auto-numbered rows holding a name, picture and URL,
 * and offers insert, list, lookup-by-URL and delete-by-URL on it. Each call opens the database
 * through getWritableDatabase(), and the methods that return a cursor leave closing it to the
 * caller.
 */
package com.calriria.sgm.michael_jackson;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private final static String TAG = "DATABASEHELPER";
    private final static String TABLE_NAME = "favorite";
    private final static String COL1 = "ID";
    private final static String COL2 = "SONG_NAME";
    private final static String COL3 = "SONG_PICTURE";
    private final static String COL4 = "SONG_URL";


    /**
     * The database file is named after the table and is at schema version 1.
     */
    public DatabaseHelper(Context context) {
        super(context, TABLE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createTable = "CREATE TABLE " + TABLE_NAME + " (" + COL1 + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL2 + " TEXT, " + COL3 + " TEXT, " + COL4 + " TEXT)";
        db.execSQL(createTable);
    }

    /**
     * An upgrade drops the table, so all saved favorites are lost before it is recreated empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public boolean addFavorite(String name, String picture, String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL2, name);
        cv.put(COL3, picture);
        cv.put(COL4, url);
        // insert returns -1 on error, which maps to false; any row ID maps to true.
        long result = db.insert(TABLE_NAME, null, cv);
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns every row with its columns in table order, ID, SONG_NAME, SONG_PICTURE, SONG_URL, so
     * readers index them 0 to 3.
     */
    public Cursor getFavorite() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME;
        return db.rawQuery(query, null);
    }

    public Cursor toCheckFavorite(String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The URL is bound as an argument, so its characters are matched literally; String.valueOf
        // turns a null url into the text "null".
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL4 + " = ?";
        return db.rawQuery(query, new String[]{String.valueOf(url)});
    }

    public void unfavorite(String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row with this URL, so duplicate favorites of one song all go at once.
        String query = "DELETE FROM " + TABLE_NAME + " WHERE " + COL4 + " = ?";
        db.execSQL(query, new Object[]{String.valueOf(url)});
    }
}
