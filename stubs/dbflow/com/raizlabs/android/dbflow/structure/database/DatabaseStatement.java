package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

/**
 * Stand-in for DBFlow's DatabaseStatement (DBFlow is served by no Maven registry): a compiled
 * SQLite statement whose placeholders the adapters' bind methods fill.
 */
public class DatabaseStatement {

    private final SQLiteStatement mStatement;

    DatabaseStatement(SQLiteStatement statement) {
        mStatement = statement;
    }

    /**
     * A null string binds SQL NULL.
     */
    public void bindStringOrNull(int index, String s) {
        if (s != null) {
            mStatement.bindString(index, s);
        } else {
            mStatement.bindNull(index);
        }
    }

    public void bindLong(int index, long value) {
        mStatement.bindLong(index, value);
    }

    /**
     * Returns the row id of the new row, or -1 when nothing was inserted.
     */
    public long executeInsert() {
        return mStatement.executeInsert();
    }

    /**
     * Returns the number of rows changed.
     */
    public long executeUpdateDelete() {
        return mStatement.executeUpdateDelete();
    }

    public void close() {
        mStatement.close();
    }
}
