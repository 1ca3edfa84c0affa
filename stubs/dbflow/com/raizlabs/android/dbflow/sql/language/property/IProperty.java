package com.raizlabs.android.dbflow.sql.language.property;

/**
 * Stand-in for DBFlow's IProperty (DBFlow is served by no Maven registry): a column of a model's
 * table, as listed in an adapter's ALL_COLUMN_PROPERTIES.
 */
public interface IProperty {
}
