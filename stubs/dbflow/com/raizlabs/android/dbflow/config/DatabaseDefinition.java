package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Stand-in for DBFlow's DatabaseDefinition (DBFlow is served by no Maven registry): the one SQLite
 * database that FlowManager opens. Tables are not created here but by FlowManager from each
 * adapter's creation query, so the open helper itself has nothing to create or upgrade.
 */
public class DatabaseDefinition {

    private final SQLiteOpenHelper mOpenHelper;

    DatabaseDefinition(Context context, String databaseName, int databaseVersion) {
        mOpenHelper = new SQLiteOpenHelper(context, databaseName + ".db", null, databaseVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public DatabaseWrapper getWritableDatabase() {
        return new DatabaseWrapper(mOpenHelper.getWritableDatabase());
    }

    void close() {
        mOpenHelper.close();
    }
}
