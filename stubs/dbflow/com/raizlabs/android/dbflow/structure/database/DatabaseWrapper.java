package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for DBFlow's DatabaseWrapper (DBFlow is served by no Maven registry): the open SQLite
 * database that the adapters, savers and queries of the stand-in run their SQL on.
 */
public class DatabaseWrapper {

    private final SQLiteDatabase mDatabase;

    public DatabaseWrapper(SQLiteDatabase database) {
        mDatabase = database;
    }

    public void execSQL(String query) {
        mDatabase.execSQL(query);
    }

    public void execSQL(String query, Object[] bindArgs) {
        mDatabase.execSQL(query, bindArgs);
    }

    public DatabaseStatement compileStatement(String query) {
        return new DatabaseStatement(mDatabase.compileStatement(query));
    }

    public FlowCursor rawQuery(String query, String[] selectionArgs) {
        return new FlowCursor(mDatabase.rawQuery(query, selectionArgs));
    }
}
