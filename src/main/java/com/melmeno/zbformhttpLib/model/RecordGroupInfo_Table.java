/*
 * Maps RecordGroupInfo objects to the SQLite table `RecordGroupInfo` for DBFlow's ModelAdapter,
 * giving the base class the column properties, SQL text and binding code it needs to insert,
 * update, delete, load and look up rows. A row is keyed by userId, formUuid and recordGroupUuid
 * together, and recordGroupName is the only non-key column. The four columns keep one order across
 * ALL_COLUMN_PROPERTIES, the INSERT and UPDATE statements and the bind methods. The key order is
 * shared by the WHERE clauses, the delete bindings and getPrimaryConditionClause, so these must be
 * edited together.
 */
package com.melmeno.zbformhttpLib.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class RecordGroupInfo_Table extends ModelAdapter<RecordGroupInfo> {

    
    public static final Property<String> userId = new Property<String>(RecordGroupInfo.class, "userId");

    
    public static final Property<String> formUuid = new Property<String>(RecordGroupInfo.class, "formUuid");

    
    public static final Property<String> recordGroupUuid = new Property<String>(RecordGroupInfo.class, "recordGroupUuid");

    
    public static final Property<String> recordGroupName = new Property<String>(RecordGroupInfo.class, "recordGroupName");

    
    /**
     * The order matches the INSERT column list and the positions used in bindToInsertStatement.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {userId, formUuid, recordGroupUuid, recordGroupName};

    public RecordGroupInfo_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<RecordGroupInfo> getModelClass() {
        return RecordGroupInfo.class;
    }

    @Override
    public final RecordGroupInfo newInstance() {
        return new RecordGroupInfo();
    }

    
    @Override
    public final Property getProperty(String columnName) {
        // A bare name such as "userId" is quoted to "`userId`" before matching, so callers may
        // pass either form. Unknown names throw IllegalArgumentException.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`userId`":
                return userId;
            
            case "`formUuid`":
                return formUuid;
            
            case "`recordGroupUuid`":
                return recordGroupUuid;
            
            case "`recordGroupName`":
                return recordGroupName;
            
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, RecordGroupInfo model) {
        values.put("`userId`", model.getUserId());
        values.put("`formUuid`", model.getFormUuid());
        values.put("`recordGroupUuid`", model.getRecordGroupUuid());
        values.put("`recordGroupName`", model.getRecordGroupName());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, RecordGroupInfo model, int start) {
        // start offsets every 1-based index. With start 0 the values land at positions 1 to 4 in
        // the order of getCompiledStatementQuery, and null strings bind as SQL NULL.
        sqLiteStatement.bindStringOrNull(1 + start, model.getUserId());
        sqLiteStatement.bindStringOrNull(2 + start, model.getFormUuid());
        sqLiteStatement.bindStringOrNull(3 + start, model.getRecordGroupUuid());
        sqLiteStatement.bindStringOrNull(4 + start, model.getRecordGroupName());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, RecordGroupInfo model) {
        // Positions 1 to 4 fill the SET list and 5 to 7 the WHERE key, so the three key fields are
        // bound twice from the same model values.
        sqLiteStatement.bindStringOrNull(1, model.getUserId());
        sqLiteStatement.bindStringOrNull(2, model.getFormUuid());
        sqLiteStatement.bindStringOrNull(3, model.getRecordGroupUuid());
        sqLiteStatement.bindStringOrNull(4, model.getRecordGroupName());
        sqLiteStatement.bindStringOrNull(5, model.getUserId());
        sqLiteStatement.bindStringOrNull(6, model.getFormUuid());
        sqLiteStatement.bindStringOrNull(7, model.getRecordGroupUuid());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, RecordGroupInfo model) {
        // Binds only the key columns, in the WHERE order of getDeleteStatementQuery.
        sqLiteStatement.bindStringOrNull(1, model.getUserId());
        sqLiteStatement.bindStringOrNull(2, model.getFormUuid());
        sqLiteStatement.bindStringOrNull(3, model.getRecordGroupUuid());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, RecordGroupInfo model) {
        model.setUserId(cursor.getStringOrDefault("userId"));
        model.setFormUuid(cursor.getStringOrDefault("formUuid"));
        model.setRecordGroupUuid(cursor.getStringOrDefault("recordGroupUuid"));
        model.setRecordGroupName(cursor.getStringOrDefault("recordGroupName"));
    }


    @Override
    public final boolean exists(RecordGroupInfo model, DatabaseWrapper wrapper) {
        // A COUNT query filtered by the three-column key tells whether a row for this model is
        // already stored.
        return SQLite.selectCountOf()
                .from(RecordGroupInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(RecordGroupInfo model) {
        // Produces userId = ? AND formUuid = ? AND recordGroupUuid = ?; recordGroupName plays no
        // part in identifying a row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(userId.eq(model.getUserId()));
        clause.and(formUuid.eq(model.getFormUuid()));
        clause.and(recordGroupUuid.eq(model.getRecordGroupUuid()));
        return clause;
    }

    
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `RecordGroupInfo`(`userId`,`formUuid`,`recordGroupUuid`,`recordGroupName`)" + " VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // With the three-column PRIMARY KEY, rows may share userId and formUuid as long as
        // recordGroupUuid differs. IF NOT EXISTS keeps repeated creation from failing.
        return "CREATE TABLE IF NOT EXISTS `RecordGroupInfo`(`userId` TEXT, `formUuid` TEXT, `recordGroupUuid` TEXT, `recordGroupName` TEXT, PRIMARY KEY(`userId`, `formUuid`, `recordGroupUuid`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `RecordGroupInfo` WHERE `userId`=? AND `formUuid`=? AND `recordGroupUuid`=?";
    }

    @Override
    public final String getTableName() {
        return "`RecordGroupInfo`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The SET list rewrites the key columns with the same values they are matched on, so an
        // update through bindToUpdateStatement never moves a row to a new key.
        return "UPDATE `RecordGroupInfo` SET `userId`=?,`formUuid`=?,`recordGroupUuid`=?,`recordGroupName`=?" + " WHERE `userId`=? AND `formUuid`=? AND `recordGroupUuid`=?";
    }
}
