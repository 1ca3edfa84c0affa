package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow's SQLite query entry (DBFlow is served by no Maven registry): select,
 * selectCountOf and delete, each followed by from(table) and an optional where.
 */
public class SQLite {

    public static Select select() {
        return new Select(false);
    }

    /**
     * The count itself is read with count or hasData.
     */
    public static Select selectCountOf() {
        return new Select(false);
    }

    public static Select delete() {
        return new Select(true);
    }
}
