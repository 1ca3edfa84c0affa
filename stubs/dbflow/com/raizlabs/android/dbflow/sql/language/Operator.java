package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * Stand-in for DBFlow's Operator (DBFlow is served by no Maven registry): a condition on one
 * column, made by a Property. Its value goes into the query as a parameter.
 */
public class Operator<T> implements SQLOperator {

    private final String mColumn;

    private final String mOperation;

    private final Object mValue;

    public Operator(String column, String operation, Object value) {
        mColumn = column;
        mOperation = operation;
        mValue = value;
    }

    /**
     * A boolean value is compared as the INTEGER 1 or 0 it is stored as; a null value is written
     * as NULL.
     */
    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append(mColumn).append(mOperation);
        if (mValue == null) {
            query.append("NULL");
        } else {
            query.append("?");
            if (mValue instanceof Boolean) {
                args.add((Boolean) mValue ? "1" : "0");
            } else {
                args.add(String.valueOf(mValue));
            }
        }
    }
}
