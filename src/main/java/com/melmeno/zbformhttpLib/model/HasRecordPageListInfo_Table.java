/*
 * Maps HasRecordPageListInfo objects to the SQLite table `HasRecordPageListInfo` for DBFlow's
 * ModelAdapter, supplying the column properties, SQL text and binding code that the base class
 * uses to insert, update, delete, load and test for rows. Each row is keyed by userTel, formUuid,
 * recordUuid and page together. That key drives the update and delete WHERE clauses, the delete
 * bindings and getPrimaryConditionClause. The eight columns keep one fixed order across
 * ALL_COLUMN_PROPERTIES, the INSERT and UPDATE text and the bind methods, so adding or moving a
 * column means changing all of them in step.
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

public final class HasRecordPageListInfo_Table extends ModelAdapter<HasRecordPageListInfo> {

    
    public static final Property<String> userTel = new Property<String>(HasRecordPageListInfo.class, "userTel");

    
    public static final Property<String> formUuid = new Property<String>(HasRecordPageListInfo.class, "formUuid");

    
    public static final Property<String> recordUuid = new Property<String>(HasRecordPageListInfo.class, "recordUuid");

    
    /**
     * Stored in an INTEGER column as 1 or 0, because the binders below write the boolean that way.
     */
    public static final Property<Boolean> latest = new Property<Boolean>(HasRecordPageListInfo.class, "latest");

    
    public static final Property<String> lastestStrokeTime = new Property<String>(HasRecordPageListInfo.class, "lastestStrokeTime");

    
    public static final Property<Integer> page = new Property<Integer>(HasRecordPageListInfo.class, "page");

    
    public static final Property<String> pageAddress = new Property<String>(HasRecordPageListInfo.class, "pageAddress");

    
    public static final Property<String> imageUrl = new Property<String>(HasRecordPageListInfo.class, "imageUrl");

    
    /**
     * Listed in the same order as the column list of getCompiledStatementQuery and the positions
     * used by bindToInsertStatement.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {userTel, formUuid, recordUuid, latest, lastestStrokeTime, page, pageAddress, imageUrl};

    public HasRecordPageListInfo_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<HasRecordPageListInfo> getModelClass() {
        return HasRecordPageListInfo.class;
    }

    @Override
    public final HasRecordPageListInfo newInstance() {
        return new HasRecordPageListInfo();
    }

    
    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so "page" and "`page`" both reach the
        // `page` case. Any other name, including a column of a different table, throws
        // IllegalArgumentException.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`userTel`":
                return userTel;
            
            case "`formUuid`":
                return formUuid;
            
            case "`recordUuid`":
                return recordUuid;
            
            case "`latest`":
                return latest;
            
            case "`lastestStrokeTime`":
                return lastestStrokeTime;
            
            case "`page`":
                return page;
            
            case "`pageAddress`":
                return pageAddress;
            
            case "`imageUrl`":
                return imageUrl;
            
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, HasRecordPageListInfo model) {
        values.put("`userTel`", model.getUserTel());
        values.put("`formUuid`", model.getFormUuid());
        values.put("`recordUuid`", model.getRecordUuid());
        // SQLite has no boolean type, so true goes in as 1 and false as 0 to match the INTEGER
        // column.
        values.put("`latest`", model.isLatest() ? 1 : 0);
        values.put("`lastestStrokeTime`", model.getLastestStrokeTime());
        values.put("`page`", model.getPage());
        values.put("`pageAddress`", model.getPageAddress());
        values.put("`imageUrl`", model.getImageUrl());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, HasRecordPageListInfo model, int start) {
        // Parameter indexes are 1-based and shifted by start; with start 0, userTel binds at 1 and
        // imageUrl at 8, matching the placeholder order of getCompiledStatementQuery. Null strings
        // are bound as SQL NULL.
        sqLiteStatement.bindStringOrNull(1 + start, model.getUserTel());
        sqLiteStatement.bindStringOrNull(2 + start, model.getFormUuid());
        sqLiteStatement.bindStringOrNull(3 + start, model.getRecordUuid());
        sqLiteStatement.bindLong(4 + start, model.isLatest() ? 1 : 0);
        sqLiteStatement.bindStringOrNull(5 + start, model.getLastestStrokeTime());
        sqLiteStatement.bindLong(6 + start, model.getPage());
        sqLiteStatement.bindStringOrNull(7 + start, model.getPageAddress());
        sqLiteStatement.bindStringOrNull(8 + start, model.getImageUrl());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, HasRecordPageListInfo model) {
        // Positions 1 to 8 fill the SET list in column order and 9 to 12 fill the WHERE key. The
        // four key columns are therefore bound twice from the same getters: the row is found by
        // the model's key values, and those same values are written back.
        sqLiteStatement.bindStringOrNull(1, model.getUserTel());
        sqLiteStatement.bindStringOrNull(2, model.getFormUuid());
        sqLiteStatement.bindStringOrNull(3, model.getRecordUuid());
        sqLiteStatement.bindLong(4, model.isLatest() ? 1 : 0);
        sqLiteStatement.bindStringOrNull(5, model.getLastestStrokeTime());
        sqLiteStatement.bindLong(6, model.getPage());
        sqLiteStatement.bindStringOrNull(7, model.getPageAddress());
        sqLiteStatement.bindStringOrNull(8, model.getImageUrl());
        sqLiteStatement.bindStringOrNull(9, model.getUserTel());
        sqLiteStatement.bindStringOrNull(10, model.getFormUuid());
        sqLiteStatement.bindStringOrNull(11, model.getRecordUuid());
        sqLiteStatement.bindLong(12, model.getPage());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, HasRecordPageListInfo model) {
        // Binds only the four key columns, in the order of the WHERE clause in
        // getDeleteStatementQuery.
        sqLiteStatement.bindStringOrNull(1, model.getUserTel());
        sqLiteStatement.bindStringOrNull(2, model.getFormUuid());
        sqLiteStatement.bindStringOrNull(3, model.getRecordUuid());
        sqLiteStatement.bindLong(4, model.getPage());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, HasRecordPageListInfo model) {
        model.setUserTel(cursor.getStringOrDefault("userTel"));
        model.setFormUuid(cursor.getStringOrDefault("formUuid"));
        model.setRecordUuid(cursor.getStringOrDefault("recordUuid"));
        // latest is read by index so that a missing column (index -1) and a NULL value both leave
        // the model with false instead of failing.
        int idx = cursor.getColumnIndex("latest");
        if (idx != -1 && !cursor.isNull(idx)) {
            model.setLatest(cursor.getBoolean(idx));
        } else {
            model.setLatest(false);
        }
        model.setLastestStrokeTime(cursor.getStringOrDefault("lastestStrokeTime"));
        model.setPage(cursor.getIntOrDefault("page"));
        model.setPageAddress(cursor.getStringOrDefault("pageAddress"));
        model.setImageUrl(cursor.getStringOrDefault("imageUrl"));
    }


    @Override
    public final boolean exists(HasRecordPageListInfo model, DatabaseWrapper wrapper) {
        // Runs a COUNT query restricted by the four-column key from getPrimaryConditionClause and
        // reports whether it found data for this model.
        return SQLite.selectCountOf()
                .from(HasRecordPageListInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(HasRecordPageListInfo model) {
        // Builds userTel = ? AND formUuid = ? AND recordUuid = ? AND page = ? from the model's
        // current values; latest, lastestStrokeTime, pageAddress and imageUrl play no part in
        // finding a row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(userTel.eq(model.getUserTel()));
        clause.and(formUuid.eq(model.getFormUuid()));
        clause.and(recordUuid.eq(model.getRecordUuid()));
        clause.and(page.eq(model.getPage()));
        return clause;
    }

    
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `HasRecordPageListInfo`(`userTel`,`formUuid`,`recordUuid`,`latest`,`lastestStrokeTime`,`page`,`pageAddress`,`imageUrl`)" + " VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run against an existing database without error. Because the
        // PRIMARY KEY spans four columns, two rows may share any three of them as long as the
        // fourth differs, for example the same userTel, formUuid and recordUuid on page 1 and page
        // 2.
        return "CREATE TABLE IF NOT EXISTS `HasRecordPageListInfo`(`userTel` TEXT, `formUuid` TEXT, `recordUuid` TEXT, `latest` INTEGER, `lastestStrokeTime` TEXT, `page` INTEGER, `pageAddress` TEXT, `imageUrl` TEXT, PRIMARY KEY(`userTel`, `formUuid`, `recordUuid`, `page`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `HasRecordPageListInfo` WHERE `userTel`=? AND `formUuid`=? AND `recordUuid`=? AND `page`=?";
    }

    @Override
    public final String getTableName() {
        return "`HasRecordPageListInfo`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // SET covers every column, the key ones included, while WHERE matches on the key; see
        // bindToUpdateStatement for the twelve parameter positions.
        return "UPDATE `HasRecordPageListInfo` SET `userTel`=?,`formUuid`=?,`recordUuid`=?,`latest`=?,`lastestStrokeTime`=?,`page`=?,`pageAddress`=?,`imageUrl`=?" + " WHERE `userTel`=? AND `formUuid`=? AND `recordUuid`=? AND `page`=?";
    }
}
