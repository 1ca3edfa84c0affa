package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * Stand-in for DBFlow's Property (DBFlow is served by no Maven registry): a typed column of a
 * model's table that makes the conditions of a where clause.
 */
public class Property<T> implements IProperty {

    private final String mColumnName;

    /**
     * table is the model class the column belongs to.
     */
    public Property(Class<?> table, String columnName) {
        mColumnName = columnName;
    }

    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(mColumnName);
    }

    /**
     * column = value. A null value gives "= NULL", which matches no row.
     */
    public Operator<T> eq(T value) {
        return new Operator<T>(getQuery(), "=", value);
    }
}
