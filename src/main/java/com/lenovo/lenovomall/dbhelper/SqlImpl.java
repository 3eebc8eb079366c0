/*
 * Stores objects of any class as Gson JSON in a table named after the class's simple name,
 * creating that table on first use instead of in onCreate. insert appends a row, searchAllData
 * reads every row in id order and writes each row id into the object's id property, and deleteById
 * removes one row; all three methods are synchronized on the helper.
 */
package com.lenovo.lenovomall.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue of analytics events waiting to be sent: one table per stored class, rows in the order
 * they were inserted, each row's fields kept as JSON.
 */
public class SqlImpl extends SQLiteOpenHelper {
    private static final String DB_NAME = "passparameter.db";
    private final Gson gson = new Gson();

    public SqlImpl(Context context) {
        // Tables come from table(), not from onCreate or onUpgrade, so raising this version would
        // by itself change no schema.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private SQLiteDatabase table(Class<?> type) {
        SQLiteDatabase db = getWritableDatabase();
        // Runs on every call, and IF NOT EXISTS makes repeats no-ops. The table name is the simple
        // class name, unqualified, so two classes with the same simple name share one table.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + type.getSimpleName()
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL)");
        return db;
    }

    public synchronized <T> long insert(T item) {
        ContentValues values = new ContentValues();
        // By default Gson leaves null fields out, so the stored JSON holds only the fields that
        // were set.
        values.put("data", gson.toJson(item));
        // Returns the new row id, or -1 when SQLite rejects the insert.
        return table(item.getClass()).insert(item.getClass().getSimpleName(), null, values);
    }

    /** Every stored row, oldest first, each with its row id in its id field. */
    public synchronized <T> List<T> searchAllData(Class<T> type) {
        List<T> items = new ArrayList<T>();
        // Ordering by the autoincrement id returns rows in insertion order.
        Cursor cursor = table(type).query(type.getSimpleName(), new String[]{"id", "data"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                com.google.gson.JsonObject json = gson.fromJson(cursor.getString(1), com.google.gson.JsonObject.class);
                // The row id replaces any id the JSON carried, so the id an object had when
                // inserted (for example 0) does not matter. A type with no id property simply
                // ignores it.
                json.addProperty("id", cursor.getInt(0));
                items.add(gson.fromJson(json, type));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    public synchronized int deleteById(Class<?> type, int id) {
        // Returns the number of rows deleted, which is 0 when no row has that id.
        return table(type).delete(type.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
    }
}
