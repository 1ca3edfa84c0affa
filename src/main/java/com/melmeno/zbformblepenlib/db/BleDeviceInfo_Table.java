/*
 * Maps BleDeviceInfo to a two-column DBFlow table whose primary key is penMac. The library fills
 * the placeholders of the SQL strings returned below through the bind methods, so bind indexes
 * must follow each string's column order. loadFromCursor turns a row back into a model. exists,
 * delete and the update's WHERE part all find a row by penMac alone.
 */
package com.melmeno.zbformblepenlib.db;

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

public final class BleDeviceInfo_Table extends ModelAdapter<BleDeviceInfo> {
    public static final Property<String> penMac = new Property<String>(BleDeviceInfo.class, "penMac");
    public static final Property<String> penName = new Property<String>(BleDeviceInfo.class, "penName");
    /**
     * The order here matches the column order of the INSERT and CREATE statements.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{penMac, penName};
    public BleDeviceInfo_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
    @Override
    public final Class<BleDeviceInfo> getModelClass() {
        return BleDeviceInfo.class;
    }
    @Override
    public final BleDeviceInfo newInstance() {
        return new BleDeviceInfo();
    }
    @Override
    public final Property getProperty(String propertyName) {
        // quoteIfNeeded wraps a bare name in backticks, so "penMac" and "`penMac`" both match, and
        // any other name throws.
        String s = QueryBuilder.quoteIfNeeded(propertyName);
        switch (s) {
            case "`penMac`":
                return penMac;
            case "`penName`":
                return penName;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }
    @Override
    public final void bindToInsertValues(ContentValues values, BleDeviceInfo model) {
        values.put("`penMac`", model.getPenMac());
        values.put("`penName`", model.getPenName());
    }
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, BleDeviceInfo model, int start) {
        statement.bindStringOrNull(1 + start, model.getPenMac());
        statement.bindStringOrNull(2 + start, model.getPenName());
    }
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement,
            BleDeviceInfo model) {
        // Indexes 1 and 2 fill the SET part and index 3 fills the WHERE key, so the row is matched
        // on the model's current penMac. A model whose penMac was changed updates the row with the
        // new MAC, not the old one.
        statement.bindStringOrNull(1, model.getPenMac());
        statement.bindStringOrNull(2, model.getPenName());
        statement.bindStringOrNull(3, model.getPenMac());
    }
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, BleDeviceInfo model) {
        statement.bindStringOrNull(1, model.getPenMac());
    }
    @Override
    public final void loadFromCursor(FlowCursor cursor, BleDeviceInfo model) {
        // Each value falls back to the cursor's string default when the column is NULL or absent.
        model.setPenMac(cursor.getStringOrDefault("penMac"));
        model.setPenName(cursor.getStringOrDefault("penName"));
    }
    @Override
    public final boolean exists(BleDeviceInfo model, DatabaseWrapper wrapper) {
        // Counts rows that match the primary-key clause, and hasData is true when at least one row
        // matches.
        return SQLite.selectCountOf()
                .from(BleDeviceInfo.class)
                .where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }
    @Override
    public final OperatorGroup getPrimaryConditionClause(BleDeviceInfo model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Only penMac is compared, so two models with different names but the same MAC count as
        // the same row.
        clause.and(penMac.eq(model.getPenMac()));
        return clause;
    }
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `BleDeviceInfo`(`penMac`,`penName`) VALUES (?,?)";
    }
    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table as it is, so a column added to this string does
        // not reach a table already created on the device.
        return "CREATE TABLE IF NOT EXISTS `BleDeviceInfo`(`penMac` TEXT, `penName` TEXT, PRIMARY KEY(`penMac`))";
    }
    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `BleDeviceInfo` WHERE `penMac`=?";
    }
    @Override
    public final String getTableName() {
        return "`BleDeviceInfo`";
    }
    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `BleDeviceInfo` SET `penMac`=?,`penName`=? WHERE `penMac`=?";
    }
}
