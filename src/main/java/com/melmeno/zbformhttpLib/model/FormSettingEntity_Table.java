/*
 * Maps FormSettingEntity objects to and from the `FormSettingEntity` SQLite table through DBFlow's
 * ModelAdapter. It uses the same pattern as FormItemInfo_Table: Property fields name the columns,
 * the bind methods copy getters into ContentValues or statement placeholders, and loadFromCursor
 * fills a model through its setters. Here every column is TEXT, and rows are identified by the
 * pair userId and formUuid.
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

public final class FormSettingEntity_Table extends ModelAdapter<FormSettingEntity> {

  /**
   * userId and formUuid together form the primary key that update, delete and exists match on.
   */
  public static final Property<String> userId = new Property<>(FormSettingEntity.class, "userId");

  public static final Property<String> formUuid = new Property<>(FormSettingEntity.class, "formUuid");

  public static final Property<String> openType = new Property<>(FormSettingEntity.class, "openType");

  public static final Property<String> recordcount = new Property<>(FormSettingEntity.class, "recordcount");

  public static final Property<String> formRecordShowType = new Property<>(FormSettingEntity.class, "formRecordShowType");

  public static final Property<String> createButtonLocation = new Property<>(FormSettingEntity.class, "createButtonLocation");

  /**
   * This order matches the insert column list and the update SET list, from userId at placeholder
   * 1 to createButtonLocation at placeholder 6.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {userId,formUuid,openType,recordcount,formRecordShowType,createButtonLocation};

  public FormSettingEntity_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<FormSettingEntity> getModelClass() {
    return FormSettingEntity.class;
  }

  @Override
  public final FormSettingEntity newInstance() {
    return new FormSettingEntity();
  }

  @Override
  public final Property getProperty(String columnName) {
    // A bare name such as openType is quoted to `openType` before the match; a name that matches
    // no case throws IllegalArgumentException.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`userId`":
        return userId;
      case "`formUuid`":
        return formUuid;
      case "`openType`":
        return openType;
      case "`recordcount`":
        return recordcount;
      case "`formRecordShowType`":
        return formRecordShowType;
      case "`createButtonLocation`":
        return createButtonLocation;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, FormSettingEntity model) {
    // A null field is put as a null value under its backtick-quoted column key.
    contentValues.put("`userId`", model.getUserId());
    contentValues.put("`formUuid`", model.getFormUuid());
    contentValues.put("`openType`", model.getOpenType());
    contentValues.put("`recordcount`", model.getRecordcount());
    contentValues.put("`formRecordShowType`", model.getFormRecordShowType());
    contentValues.put("`createButtonLocation`", model.getCreateButtonLocation());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, FormSettingEntity model,
      int start) {
    // start offsets every index. With start 0, the six values fill ?1 to ?6 of
    // getCompiledStatementQuery; with start 6 they would fill ?7 to ?12.
    statement.bindStringOrNull(1 + start, model.getUserId());
    statement.bindStringOrNull(2 + start, model.getFormUuid());
    statement.bindStringOrNull(3 + start, model.getOpenType());
    statement.bindStringOrNull(4 + start, model.getRecordcount());
    statement.bindStringOrNull(5 + start, model.getFormRecordShowType());
    statement.bindStringOrNull(6 + start, model.getCreateButtonLocation());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, FormSettingEntity model) {
    // Indexes 1 to 6 fill the SET list, and 7 and 8 fill the WHERE clause with the model's current
    // key. A model whose key fields were changed before the update therefore updates the row with
    // the new key, not the row it was loaded from.
    statement.bindStringOrNull(1, model.getUserId());
    statement.bindStringOrNull(2, model.getFormUuid());
    statement.bindStringOrNull(3, model.getOpenType());
    statement.bindStringOrNull(4, model.getRecordcount());
    statement.bindStringOrNull(5, model.getFormRecordShowType());
    statement.bindStringOrNull(6, model.getCreateButtonLocation());
    statement.bindStringOrNull(7, model.getUserId());
    statement.bindStringOrNull(8, model.getFormUuid());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, FormSettingEntity model) {
    // Binds the key in the order of the WHERE clause in getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.getUserId());
    statement.bindStringOrNull(2, model.getFormUuid());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, FormSettingEntity model) {
    // Columns are read by name, and missing or NULL columns give the reader's default instead of
    // an error.
    model.setUserId(cursor.getStringOrDefault("userId"));
    model.setFormUuid(cursor.getStringOrDefault("formUuid"));
    model.setOpenType(cursor.getStringOrDefault("openType"));
    model.setRecordcount(cursor.getStringOrDefault("recordcount"));
    model.setFormRecordShowType(cursor.getStringOrDefault("formRecordShowType"));
    model.setCreateButtonLocation(cursor.getStringOrDefault("createButtonLocation"));
  }

  @Override
  public final boolean exists(FormSettingEntity model, DatabaseWrapper wrapper) {
    // Looks for a row matching userId and formUuid only; the four other columns are not compared.
    return SQLite.selectCountOf().from(FormSettingEntity.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(FormSettingEntity model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(userId.eq(model.getUserId()));
    clause.and(formUuid.eq(model.getFormUuid()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `FormSettingEntity`(`userId`,`formUuid`,`openType`,`recordcount`,`formRecordShowType`,`createButtonLocation`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // All six columns are TEXT. The composite key makes a second row with the same userId and
    // formUuid break the key constraint.
    return "CREATE TABLE IF NOT EXISTS `FormSettingEntity`(`userId` TEXT, `formUuid` TEXT, `openType` TEXT, `recordcount` TEXT, `formRecordShowType` TEXT, `createButtonLocation` TEXT, PRIMARY KEY(`userId`, `formUuid`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `FormSettingEntity` WHERE `userId`=? AND `formUuid`=?";
  }

  @Override
  public final String getTableName() {
    return "`FormSettingEntity`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Eight placeholders: six SET values, then userId and formUuid for the WHERE clause, in the
    // order bindToUpdateStatement binds them.
    return "UPDATE `FormSettingEntity` SET `userId`=?,`formUuid`=?,`openType`=?,`recordcount`=?,`formRecordShowType`=?,`createButtonLocation`=? WHERE `userId`=? AND `formUuid`=?";
  }
}
