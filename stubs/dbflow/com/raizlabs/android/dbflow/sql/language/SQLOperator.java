package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * Stand-in for DBFlow's SQLOperator (DBFlow is served by no Maven registry): one condition of a
 * where clause.
 */
public interface SQLOperator {

    /**
     * Appends the condition to query, with "?" for each value, and adds the values to args in the
     * same order.
     */
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
