package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Stand-in for DBFlow's ModelAdapter (DBFlow is served by no Maven registry): the base of the
 * generated *_Table adapters. The adapters give the SQL and the binds; save, insert, update and
 * delete run them through the adapter's ModelSaver.
 */
public abstract class ModelAdapter<T> {

    private final DatabaseDefinition mDatabaseDefinition;

    private ModelSaver<T> mModelSaver;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        mDatabaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract T newInstance();

    public abstract Property getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public void bindToContentValues(ContentValues values, T model) {
        bindToInsertValues(values, model);
    }

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    /**
     * Binds the placeholders of getInsertStatementQuery.
     */
    public void bindToInsertStatement(DatabaseStatement statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    /**
     * Binds the placeholders of getCompiledStatementQuery.
     */
    public void bindToStatement(DatabaseStatement statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    /**
     * A new model filled from the cursor's current row.
     */
    public T loadFromCursor(FlowCursor cursor) {
        T model = newInstance();
        loadFromCursor(cursor, model);
        return model;
    }

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract String getCompiledStatementQuery();

    /**
     * The insert without an auto-incrementing key. Tables without one insert every column.
     */
    public String getInsertStatementQuery() {
        return getCompiledStatementQuery();
    }

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract String getCreationQuery();

    /**
     * The model's simple class name in backticks, for the adapters that do not name their table.
     */
    public String getTableName() {
        return QueryBuilder.quoteIfNeeded(getModelClass().getSimpleName());
    }

    /**
     * Only adapters of tables with an auto-incrementing key override this.
     */
    public Number getAutoIncrementingId(T model) {
        throw new UnsupportedOperationException(getModelClass().getName() + " has no auto-incrementing key");
    }

    public String getAutoIncrementingColumnName() {
        throw new UnsupportedOperationException(getModelClass().getName() + " has no auto-incrementing key");
    }

    /**
     * Gives the model the key its row received; a table without an auto-incrementing key has
     * nothing to update.
     */
    public void updateAutoIncrement(T model, Number id) {
    }

    public ModelSaver<T> createSingleModelSaver() {
        return new ModelSaver<T>();
    }

    public synchronized ModelSaver<T> getModelSaver() {
        if (mModelSaver == null) {
            mModelSaver = createSingleModelSaver();
            mModelSaver.setModelAdapter(this);
        }
        return mModelSaver;
    }

    public boolean save(T model) {
        return getModelSaver().save(model, getWritableDatabase());
    }

    public boolean update(T model) {
        return getModelSaver().update(model, getWritableDatabase());
    }

    public boolean delete(T model) {
        return getModelSaver().delete(model, getWritableDatabase());
    }

    private DatabaseWrapper getWritableDatabase() {
        return mDatabaseDefinition.getWritableDatabase();
    }
}
