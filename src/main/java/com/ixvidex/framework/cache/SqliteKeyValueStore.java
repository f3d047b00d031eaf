/*
 * Keeps byte arrays under string names in one SQLite table through a single shared instance. The
 * constructor opens the database via StoreDbHelper and creates the table when a probe query
 * throws; put deletes a name's rows before inserting, and get returns a matching row's blob or
 * null.
 */
package com.ixvidex.framework.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SqliteKeyValueStore {
    private static SqliteKeyValueStore instance = null;
    private SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    private SqliteKeyValueStore(Context context) {
        helper = new StoreDbHelper(this, context, "sabaDB");
        database = helper.getWritableDatabase();
        try {
            database.rawQuery("SELECT COUNT(*) FROM sabaTable", null).close();
        } catch (Exception ex) {    //if the query fails, the table does not exist yet, so create it
            database.execSQL("CREATE TABLE sabaTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL,  value BLOB NOT NULL);");
        }
    }

    /**
     * Only the first call's context is used; later calls get the same instance.
     */
    public static SqliteKeyValueStore getInstance(Context context) {
        if (instance == null)
            instance = new SqliteKeyValueStore(context);

        return instance;
    }

    public final boolean put(String key, byte[] value) {
        try {
            database.delete("sabaTable", "name = ?", new String[]{key});
        } catch (Exception error) {
            error.printStackTrace();
        }

        ContentValues cv = new ContentValues();
        cv.put("name", key);
        cv.put("value", value);
        // insert returns the row id or -1; ids start at 1, so a positive id means the row was
        // written.
        if (database.insert("sabaTable", null, cv) > 0) {
            return true;
        }
        return false;
    }

    public final byte[] get(String key) {
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT * FROM sabaTable WHERE name = ?", new String[]{key});
            if (c != null) c.moveToFirst();
            if (c != null) {
                // Column 2 is value; with no match the cursor stays before the first row, getBlob
                // throws and null is returned.
                return c.getBlob(2);
            }
        } catch (Exception error) {
            error.printStackTrace();
        } finally {
            // The cursor is closed on every way out, after the blob has been read.
            if (c != null) c.close();
        }
        return null;
    }
}
