/*
 * Each query-running call rebuilds its SQL and argument list from the conditions gathered so far,
 * so calling where again between runs adds to the conditions every later run uses.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow's From and Where (DBFlow is served by no Maven registry): a query on one
 * model's table, run on the table's database. The table name and the rows come through the
 * model's adapter; condition values are passed as parameters.
 */
public class From<T> {

    private final Class<T> mTable;

    private final boolean mIsDelete;

    private final OperatorGroup mWhere = OperatorGroup.clause();

    From(Class<T> table, boolean isDelete) {
        mTable = table;
        mIsDelete = isDelete;
    }

    /**
     * Several conditions are joined with AND.
     */
    public From<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            mWhere.and(condition);
        }
        return this;
    }

    public List<T> queryList() {
        ModelAdapter<T> modelAdapter = FlowManager.getModelAdapter(mTable);
        List<String> args = new ArrayList<>();
        String query = "SELECT * FROM " + modelAdapter.getTableName() + whereClause(args);
        List<T> models = new ArrayList<>();
        FlowCursor cursor = getDatabase().rawQuery(query, args.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                models.add(modelAdapter.loadFromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /**
     * The first matching row, or null when none matches.
     */
    public T querySingle() {
        ModelAdapter<T> modelAdapter = FlowManager.getModelAdapter(mTable);
        List<String> args = new ArrayList<>();
        String query = "SELECT * FROM " + modelAdapter.getTableName() + whereClause(args) + " LIMIT 1";
        FlowCursor cursor = getDatabase().rawQuery(query, args.toArray(new String[0]));
        try {
            return cursor.moveToFirst() ? modelAdapter.loadFromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public long count() {
        return count(getDatabase());
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    /**
     * Deletes the matching rows when built with SQLite.delete().
     */
    public void execute() {
        if (!mIsDelete) {
            return;
        }
        ModelAdapter<T> modelAdapter = FlowManager.getModelAdapter(mTable);
        List<String> args = new ArrayList<>();
        String query = "DELETE FROM " + modelAdapter.getTableName() + whereClause(args);
        getDatabase().execSQL(query, args.toArray());
    }

    private long count(DatabaseWrapper wrapper) {
        ModelAdapter<T> modelAdapter = FlowManager.getModelAdapter(mTable);
        List<String> args = new ArrayList<>();
        String query = "SELECT COUNT(*) FROM " + modelAdapter.getTableName() + whereClause(args);
        FlowCursor cursor = wrapper.rawQuery(query, args.toArray(new String[0]));
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private String whereClause(List<String> args) {
        if (mWhere.isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder(" WHERE ");
        mWhere.appendConditionToQuery(query, args);
        return query.toString();
    }

    private DatabaseWrapper getDatabase() {
        return FlowManager.getDatabaseForTable(mTable).getWritableDatabase();
    }
}
