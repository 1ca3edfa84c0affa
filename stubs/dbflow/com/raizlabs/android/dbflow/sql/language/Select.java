package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow's Select and Delete (DBFlow is served by no Maven registry): names the table
 * of a query.
 */
public class Select {

    private final boolean mIsDelete;

    Select(boolean isDelete) {
        mIsDelete = isDelete;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<T>(table, mIsDelete);
    }
}
