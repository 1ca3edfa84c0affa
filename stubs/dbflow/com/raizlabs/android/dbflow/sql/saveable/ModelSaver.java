package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Stand-in for DBFlow's ModelSaver (DBFlow is served by no Maven registry): runs an adapter's
 * insert, update and delete statements for one model.
 */
public class ModelSaver<T> {

    public static final int INSERT_FAILED = -1;

    private ModelAdapter<T> mModelAdapter;

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        mModelAdapter = modelAdapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return mModelAdapter;
    }

    /**
     * Updates the row the model's key names when the adapter finds it, and inserts the model
     * otherwise.
     */
    public synchronized boolean save(T model, DatabaseWrapper wrapper) {
        boolean exists = mModelAdapter.exists(model, wrapper);
        if (exists) {
            exists = update(model, wrapper);
        }
        if (!exists) {
            exists = insert(model, wrapper) > INSERT_FAILED;
        }
        return exists;
    }

    /**
     * Returns the new row id, or INSERT_FAILED.
     */
    public synchronized long insert(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(mModelAdapter.getInsertStatementQuery());
        try {
            mModelAdapter.bindToInsertStatement(statement, model);
            long id = statement.executeInsert();
            if (id > INSERT_FAILED) {
                mModelAdapter.updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    /**
     * True when a row was changed.
     */
    public synchronized boolean update(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(mModelAdapter.getUpdateStatementQuery());
        try {
            mModelAdapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    /**
     * True when a row was deleted. A model with an auto-incrementing key then has the key 0 again.
     */
    public synchronized boolean delete(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(mModelAdapter.getDeleteStatementQuery());
        try {
            mModelAdapter.bindToDeleteStatement(statement, model);
            boolean success = statement.executeUpdateDelete() != 0;
            if (success) {
                mModelAdapter.updateAutoIncrement(model, 0);
            }
            return success;
        } finally {
            statement.close();
        }
    }
}
