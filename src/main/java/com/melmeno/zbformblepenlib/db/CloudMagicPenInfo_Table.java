/*
 * Maps CloudMagicPenInfo to an eight-column DBFlow table keyed on penMac. DBFlow fills the INSERT
 * and UPDATE placeholders through the bind methods, which must keep the column order of
 * ALL_COLUMN_PROPERTIES and the SQL strings. loadFromCursor copies a row back into a model.
 * exists, getPrimaryConditionClause, delete and the update's WHERE all match on penMac, so each
 * MAC has at most one row.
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

public final class CloudMagicPenInfo_Table extends ModelAdapter<CloudMagicPenInfo> {
    public static final Property<String> penMac = new Property<String>(CloudMagicPenInfo.class, "penMac");
    public static final Property<String> penName = new Property<String>(CloudMagicPenInfo.class, "penName");
    public static final Property<Integer> batteryPercent = new Property<Integer>(CloudMagicPenInfo.class, "batteryPercent");
    public static final Property<Integer> memoryPercent = new Property<Integer>(CloudMagicPenInfo.class, "memoryPercent");
    public static final Property<Integer> byteNum = new Property<Integer>(CloudMagicPenInfo.class, "byteNum");
    public static final Property<String> hardVersion = new Property<String>(CloudMagicPenInfo.class, "hardVersion");
    public static final Property<String> softVersion = new Property<String>(CloudMagicPenInfo.class, "softVersion");
    public static final Property<String> serialNumber = new Property<String>(CloudMagicPenInfo.class, "serialNumber");
    /**
     * This order (penMac first, serialNumber last) is the order of the INSERT placeholders and of
     * the CREATE statement.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{
            penMac,
            penName,
            batteryPercent,
            memoryPercent,
            byteNum,
            hardVersion,
            softVersion,
            serialNumber
            };
    public CloudMagicPenInfo_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
    @Override
    public final Class<CloudMagicPenInfo> getModelClass() {
        return CloudMagicPenInfo.class;
    }
    @Override
    public final CloudMagicPenInfo newInstance() {
        return new CloudMagicPenInfo();
    }
    @Override
    public final Property getProperty(String propertyName) {
        // A bare or backticked column name both resolve after quoting, and an unknown name throws
        // IllegalArgumentException.
        String s = QueryBuilder.quoteIfNeeded(propertyName);
        switch (s) {
            case "`penMac`":
                return penMac;
            case "`penName`":
                return penName;
            case "`batteryPercent`":
                return batteryPercent;
            case "`memoryPercent`":
                return memoryPercent;
            case "`byteNum`":
                return byteNum;
            case "`hardVersion`":
                return hardVersion;
            case "`softVersion`":
                return softVersion;
            case "`serialNumber`":
                return serialNumber;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }
    @Override
    public final void bindToInsertValues(ContentValues values, CloudMagicPenInfo model) {
        values.put("`penMac`", model.getPenMac());
        values.put("`penName`", model.getPenName());
        // The three int fields can never be null, so an unset value is written as 0 rather than
        // NULL.
        values.put("`batteryPercent`", model.getBatteryPercent());
        values.put("`memoryPercent`", model.getMemoryPercent());
        values.put("`byteNum`", model.getByteNum());
        values.put("`hardVersion`", model.getHardVersion());
        values.put("`softVersion`", model.getSoftVersion());
        values.put("`serialNumber`", model.getSerialNumber());
    }
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, CloudMagicPenInfo model, int start) {
        // With start 0, penMac binds to the first ? and serialNumber to the eighth, matching
        // getCompiledStatementQuery.
        statement.bindStringOrNull(1 + start, model.getPenMac());
        statement.bindStringOrNull(2 + start, model.getPenName());
        // bindLong widens the int fields for the INTEGER columns.
        statement.bindLong(3 + start, model.getBatteryPercent());
        statement.bindLong(4 + start, model.getMemoryPercent());
        statement.bindLong(5 + start, model.getByteNum());
        statement.bindStringOrNull(6 + start, model.getHardVersion());
        statement.bindStringOrNull(7 + start, model.getSoftVersion());
        statement.bindStringOrNull(8 + start, model.getSerialNumber());
    }
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement,
            CloudMagicPenInfo model) {
        // Indexes 1–8 fill the SET list in column order.
        statement.bindStringOrNull(1, model.getPenMac());
        statement.bindStringOrNull(2, model.getPenName());
        statement.bindLong(3, model.getBatteryPercent());
        statement.bindLong(4, model.getMemoryPercent());
        statement.bindLong(5, model.getByteNum());
        statement.bindStringOrNull(6, model.getHardVersion());
        statement.bindStringOrNull(7, model.getSoftVersion());
        statement.bindStringOrNull(8, model.getSerialNumber());
        // The ninth index fills the WHERE key. Because it reads the model's current penMac, the
        // row found is the one with that MAC.
        statement.bindStringOrNull(9, model.getPenMac());
    }
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, CloudMagicPenInfo model) {
        // Deletes by penMac only, so the other fields do not affect which row is removed.
        statement.bindStringOrNull(1, model.getPenMac());
    }
    @Override
    public final void loadFromCursor(FlowCursor cursor, CloudMagicPenInfo model) {
        model.setPenMac(cursor.getStringOrDefault("penMac"));
        model.setPenName(cursor.getStringOrDefault("penName"));
        // A NULL integer column comes back as the cursor's int default, which looks the same as a
        // stored value equal to that default.
        model.setBatteryPercent(cursor.getIntOrDefault("batteryPercent"));
        model.setMemoryPercent(cursor.getIntOrDefault("memoryPercent"));
        model.setByteNum(cursor.getIntOrDefault("byteNum"));
        model.setHardVersion(cursor.getStringOrDefault("hardVersion"));
        model.setSoftVersion(cursor.getStringOrDefault("softVersion"));
        model.setSerialNumber(cursor.getStringOrDefault("serialNumber"));

    }
    @Override
    public final boolean exists(CloudMagicPenInfo model, DatabaseWrapper wrapper) {
        // Counts rows matching the penMac clause, and hasData reports true for any count above
        // zero.
        return SQLite.selectCountOf()
                .from(CloudMagicPenInfo.class)
                .where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }
    @Override
    public final OperatorGroup getPrimaryConditionClause(CloudMagicPenInfo model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The clause holds just the penMac equality, since that is the only key column.
        clause.and(penMac.eq(model.getPenMac()));
        return clause;
    }
    @Override
    public final String getCompiledStatementQuery() {
        // Eight placeholders, one per column, filled by bindToInsertStatement at 1+start through
        // 8+start.
        return "INSERT INTO `CloudMagicPenInfo`(" +
                "`penMac`," +
                "`penName`," +
                "`batteryPercent`," +
                "`memoryPercent`," +
                "`byteNum`," +
                "`hardVersion`," +
                "`softVersion`," +
                "`serialNumber`" +
                ") VALUES (?,?,?,?,?,?,?,?)";
    }
    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS keeps an existing table unchanged, so a column added here is not applied
        // to a table that is already there.
        return "CREATE TABLE IF NOT EXISTS `CloudMagicPenInfo`(`penMac` TEXT, `penName` TEXT, `batteryPercent` INTEGER, `memoryPercent` INTEGER, `byteNum` INTEGER, `hardVersion` TEXT, `softVersion` TEXT, `serialNumber` TEXT, PRIMARY KEY(`penMac`))";
    }
    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `CloudMagicPenInfo` WHERE `penMac`=?";
    }
    @Override
    public final String getTableName() {
        return "`CloudMagicPenInfo`";
    }
    @Override
    public final String getUpdateStatementQuery() {
        // Nine placeholders: eight for the SET list and the last for the penMac in WHERE, bound in
        // that order by bindToUpdateStatement.
        return "UPDATE `CloudMagicPenInfo` SET `penMac`=?,`penName`=?,`batteryPercent`=?,`memoryPercent`=?,`byteNum`=?,`hardVersion`=?,`softVersion`=?,`serialNumber`=? WHERE `penMac`=?";
    }
}
