/*
 * Keeps diary entries in one SQLite table, entries, which is created the first time the database
 * is opened. A caller builds the helper, calls openDB, then inserts or queries, then closes the
 * helper. Dates are stored as yyyy-MM-dd text, so the range queries compare strings.
 */
package com.zalveno.mindful.activities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The diary entries. A row reads id, category (1 to 10), text, date (yyyy-MM-dd).
 */
public class DataBase extends SQLiteOpenHelper {

    private SQLiteDatabase db;

    public DataBase(Context context) {
        super(context, "mindful.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE entries (id INTEGER PRIMARY KEY AUTOINCREMENT, category INTEGER, text TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * This must run before insertInfo or either select method, because they all read the db field.
     */
    public void openDB() {
        db = getWritableDatabase();
    }

    public long insertInfo(int category, String text, String date) {
        ContentValues values = new ContentValues();
        values.put("category", category);
        values.put("text", text);
        values.put("date", date);
        // Returns the new row id, or -1 if the insert fails. The id itself is assigned by
        // AUTOINCREMENT.
        return db.insert("entries", null, values);
    }

    public Cursor selectInfo() {
        return db.rawQuery("SELECT * FROM entries", null);
    }

    /**
     * The rows dated from `from` on and, where till is given, up to `till`, both days included.
     */
    public Cursor selectLastWeek(Context context, String from, String till) {
        if (till == null) {
            return db.rawQuery("SELECT * FROM entries WHERE date >= ?", new String[]{from});
        }
        // Zero-padded dates sort as text in date order, so "2026-01-05" <= "2026-01-10" holds and
        // both end days are kept.
        return db.rawQuery("SELECT * FROM entries WHERE date >= ? AND date <= ?", new String[]{from, till});
    }
}
