/*
 * Maps rows of the `MelmeNoRecordInfoUpdateTime` table to model objects and back, for DBFlow's
 * ModelAdapter. The table has five TEXT columns and a key made of userid, formid, recordid and
 * page together. The SQL strings at the bottom fix the order of columns and placeholders, and
 * every bind method fills the placeholders in that same order. Adding or moving a column therefore
 * means changing the query text, the bind methods, loadFromCursor and ALL_COLUMN_PROPERTIES
 * together. The primary clause, exists, the delete binder and the WHERE half of the update binder
 * all use the same four key columns.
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

/**
 * Maps MelmeNoRecordInfoUpdateTime to SQLite. It reads and writes the model's fields directly, not
 * through getters, so those fields must stay accessible from this package.
 */
public final class MelmeNoRecordInfoUpdateTime_Table extends ModelAdapter<MelmeNoRecordInfoUpdateTime> {
  /**
   * Represents the column: `MelmeNoRecordInfoUpdateTime`.`userid`
   */
  public static final Property<String> userid = new Property<String>(MelmeNoRecordInfoUpdateTime.class, "userid");

  /**
   * Represents the column: `MelmeNoRecordInfoUpdateTime`.`formid`
   */
  public static final Property<String> formid = new Property<String>(MelmeNoRecordInfoUpdateTime.class, "formid");

  /**
   * Represents the column: `MelmeNoRecordInfoUpdateTime`.`recordid`
   */
  public static final Property<String> recordid = new Property<String>(MelmeNoRecordInfoUpdateTime.class, "recordid");

  /**
   * Represents the column: `MelmeNoRecordInfoUpdateTime`.`page`
   */
  public static final Property<String> page = new Property<String>(MelmeNoRecordInfoUpdateTime.class, "page");

  /**
   * Represents the column: `MelmeNoRecordInfoUpdateTime`.`updateDate`
   */
  public static final Property<String> updateDate = new Property<String>(MelmeNoRecordInfoUpdateTime.class, "updateDate");

  /**
   * Same order as the column list in the INSERT text of getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userid,formid,recordid,page,updateDate};

  public MelmeNoRecordInfoUpdateTime_Table(final DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<MelmeNoRecordInfoUpdateTime> getModelClass() {
    return MelmeNoRecordInfoUpdateTime.class;
  }

  @Override
  public final MelmeNoRecordInfoUpdateTime newInstance() {
    return new MelmeNoRecordInfoUpdateTime();
  }

  /**
   * quoteIfNeeded adds backticks when they are missing, so "page" and "`page`" both return page.
   * Matching is exact and case-sensitive, so "Page" or a column of another table throws
   * IllegalArgumentException.
   */
  @Override
  public final Property getProperty(final String name) {
    String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`userid`":  {
        return userid;
      }
      case "`formid`":  {
        return formid;
      }
      case "`recordid`":  {
        return recordid;
      }
      case "`page`":  {
        return page;
      }
      case "`updateDate`":  {
        return updateDate;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * The keys carry backticks to match the quoted column names used in the table's SQL, and a null
   * field is put as a null value.
   */
  @Override
  public final void bindToInsertValues(ContentValues values,
      MelmeNoRecordInfoUpdateTime model) {
    values.put("`userid`", model.userid);
    values.put("`formid`", model.formid);
    values.put("`recordid`", model.recordid);
    values.put("`page`", model.page);
    values.put("`updateDate`", model.updateDate);
  }

  /**
   * Placeholders are 1-based and shifted by start. With start 0, userid binds to index 1 and
   * updateDate to index 5, matching the five ? of getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      MelmeNoRecordInfoUpdateTime model, int start) {
    statement.bindStringOrNull(1 + start, model.userid);
    statement.bindStringOrNull(2 + start, model.formid);
    statement.bindStringOrNull(3 + start, model.recordid);
    statement.bindStringOrNull(4 + start, model.page);
    statement.bindStringOrNull(5 + start, model.updateDate);
  }

  /**
   * Indices 1 to 5 fill the SET list and 6 to 9 fill the WHERE key, both taken from the same
   * model. The update therefore finds the row by the key the model holds now. Changing a key field
   * and then updating targets a different row; it does not rename the old one.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      MelmeNoRecordInfoUpdateTime model) {
    statement.bindStringOrNull(1, model.userid);
    statement.bindStringOrNull(2, model.formid);
    statement.bindStringOrNull(3, model.recordid);
    statement.bindStringOrNull(4, model.page);
    statement.bindStringOrNull(5, model.updateDate);
    statement.bindStringOrNull(6, model.userid);
    statement.bindStringOrNull(7, model.formid);
    statement.bindStringOrNull(8, model.recordid);
    statement.bindStringOrNull(9, model.page);
  }

  /**
   * Binds only the four key columns, in the WHERE order of getDeleteStatementQuery, so updateDate
   * plays no part in choosing the row.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      MelmeNoRecordInfoUpdateTime model) {
    statement.bindStringOrNull(1, model.userid);
    statement.bindStringOrNull(2, model.formid);
    statement.bindStringOrNull(3, model.recordid);
    statement.bindStringOrNull(4, model.page);
  }

  /**
   * Columns are looked up by name, so their order in the cursor does not matter. Every field is
   * overwritten, with null when the cursor gives no value.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, MelmeNoRecordInfoUpdateTime model) {
    model.userid = cursor.getStringOrDefault("userid");
    model.formid = cursor.getStringOrDefault("formid");
    model.recordid = cursor.getStringOrDefault("recordid");
    model.page = cursor.getStringOrDefault("page");
    model.updateDate = cursor.getStringOrDefault("updateDate");
  }

  /**
   * Matches on the four key columns only, so a stored row with a different updateDate still counts
   * as existing.
   */
  @Override
  public final boolean exists(MelmeNoRecordInfoUpdateTime model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(MelmeNoRecordInfoUpdateTime.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(
      MelmeNoRecordInfoUpdateTime model) {
    // Starts an empty group, and each and() adds one equality, giving userid = ? AND formid = ?
    // AND recordid = ? AND page = ?.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(userid.eq(model.userid));
    clause.and(formid.eq(model.formid));
    clause.and(recordid.eq(model.recordid));
    clause.and(page.eq(model.page));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `MelmeNoRecordInfoUpdateTime`(`userid`,`formid`,`recordid`,`page`,`updateDate`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run against a database that already has the table. The composite key
    // allows one updateDate per userid, formid, recordid and page combination.
    return "CREATE TABLE IF NOT EXISTS `MelmeNoRecordInfoUpdateTime`(`userid` TEXT, `formid` TEXT, `recordid` TEXT, `page` TEXT, `updateDate` TEXT, PRIMARY KEY(`userid`, `formid`, `recordid`, `page`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `MelmeNoRecordInfoUpdateTime` WHERE `userid`=? AND `formid`=? AND `recordid`=? AND `page`=?";
  }

  @Override
  public final String getTableName() {
    return "`MelmeNoRecordInfoUpdateTime`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `MelmeNoRecordInfoUpdateTime` SET `userid`=?,`formid`=?,`recordid`=?,`page`=?,`updateDate`=? WHERE `userid`=? AND `formid`=? AND `recordid`=? AND `page`=?";
  }
}
