/*
 * Opens the named database at version 1 for the key-value store; onCreate and onUpgrade do
 * nothing, so creating the table is left to SqliteKeyValueStore's constructor.
 */
package com.ixvidex.framework.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class StoreDbHelper extends SQLiteOpenHelper {
    private SqliteKeyValueStore store;

    StoreDbHelper(SqliteKeyValueStore keyValueStore, Context context, String name) {
        super(context, name, null, 1);
        this.store = keyValueStore;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqliteDatabase) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
    }
}
