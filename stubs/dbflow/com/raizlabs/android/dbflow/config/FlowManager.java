package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DBFlow's FlowManager: DBFlow (com.raizlabs.android.dbflow) is served by no Maven
 * registry, so this small replacement runs the generated *_Table adapters of the tree on Android's
 * SQLite. init opens one database that holds every model's table. A model's adapter is the
 * "&lt;model class name&gt;_Table" class beside it; it is made on the model's first use, and its
 * creation query creates the table then.
 */
public final class FlowManager {

    private static DatabaseDefinition sDatabaseDefinition;

    private static final Map<Class<?>, ModelAdapter<?>> sModelAdapters = new HashMap<>();

    private FlowManager() {
    }

    /**
     * Opens the database file databaseName + ".db". A second call closes the database of the first
     * and forgets its adapters.
     */
    public static synchronized void init(Context context, String databaseName, int databaseVersion) {
        if (sDatabaseDefinition != null) {
            sDatabaseDefinition.close();
        }
        sModelAdapters.clear();
        sDatabaseDefinition = new DatabaseDefinition(context.getApplicationContext(), databaseName, databaseVersion);
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        if (sDatabaseDefinition == null) {
            throw new IllegalStateException("FlowManager.init was not called before using " + table.getName());
        }
        return sDatabaseDefinition;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> modelAdapter = (ModelAdapter<T>) sModelAdapters.get(modelClass);
        if (modelAdapter == null) {
            DatabaseDefinition databaseDefinition = getDatabaseForTable(modelClass);
            String adapterName = modelClass.getName() + "_Table";
            try {
                Class<?> adapterClass = Class.forName(adapterName, true, modelClass.getClassLoader());
                modelAdapter = (ModelAdapter<T>) adapterClass.getConstructor(DatabaseDefinition.class)
                        .newInstance(databaseDefinition);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No adapter " + adapterName + " for " + modelClass.getName(), e);
            }
            databaseDefinition.getWritableDatabase().execSQL(modelAdapter.getCreationQuery());
            sModelAdapters.put(modelClass, modelAdapter);
        }
        return modelAdapter;
    }
}
