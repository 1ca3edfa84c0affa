/*
 * Maps FormItemInfo objects to and from the `FormItemInfo` SQLite table through DBFlow's
 * ModelAdapter. The static Property fields name each column for building queries, and getProperty
 * resolves a column name back to one of them. The bind methods copy a model's getters into
 * ContentValues or into the placeholders of the fixed insert, update and delete SQL strings, in
 * the exact order those strings list the columns. loadFromCursor does the reverse through the
 * setters. Rows are identified by the composite key userTel, formUuid and uuid, which
 * getPrimaryConditionClause, exists, update and delete all match on.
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

public final class FormItemInfo_Table extends ModelAdapter<FormItemInfo> {

  /**
   * userTel, formUuid and uuid together form the composite primary key, so every delete, every
   * update WHERE clause and the exists check match on all three.
   */
  public static final Property<String> userTel = new Property<>(FormItemInfo.class, "userTel");

  public static final Property<String> formUuid = new Property<>(FormItemInfo.class, "formUuid");

  public static final Property<String> uuid = new Property<>(FormItemInfo.class, "uuid");

  public static final Property<String> createDate = new Property<>(FormItemInfo.class, "createDate");

  public static final Property<String> createUser = new Property<>(FormItemInfo.class, "createUser");

  /**
   * h, w, x and y are TEXT columns, like every column in this table except page.
   */
  public static final Property<String> h = new Property<>(FormItemInfo.class, "h");

  public static final Property<String> w = new Property<>(FormItemInfo.class, "w");

  public static final Property<String> x = new Property<>(FormItemInfo.class, "x");

  public static final Property<String> y = new Property<>(FormItemInfo.class, "y");

  public static final Property<String> id = new Property<>(FormItemInfo.class, "id");

  public static final Property<String> itemName = new Property<>(FormItemInfo.class, "itemName");

  public static final Property<String> itemType = new Property<>(FormItemInfo.class, "itemType");

  public static final Property<String> modifyDate = new Property<>(FormItemInfo.class, "modifyDate");

  public static final Property<String> modifyUser = new Property<>(FormItemInfo.class, "modifyUser");

  public static final Property<String> outParam = new Property<>(FormItemInfo.class, "outParam");

  /**
   * page is the only INTEGER column; it is written with bindLong and read with getIntOrDefault.
   */
  public static final Property<Integer> page = new Property<>(FormItemInfo.class, "page");

  /**
   * This order matches the column list of the insert query and the SET list of the update query,
   * so userTel is placeholder 1 and page is placeholder 16.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {userTel,formUuid,uuid,createDate,createUser,h,w,x,y,id,itemName,itemType,modifyDate,modifyUser,outParam,page};

  public FormItemInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<FormItemInfo> getModelClass() {
    return FormItemInfo.class;
  }

  @Override
  public final FormItemInfo newInstance() {
    return new FormItemInfo();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded brings the name to its backtick-quoted form, so both page and `page` reach the
    // page case; a name that matches no case, such as a column of another table, throws
    // IllegalArgumentException.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`userTel`":
        return userTel;
      case "`formUuid`":
        return formUuid;
      case "`uuid`":
        return uuid;
      case "`createDate`":
        return createDate;
      case "`createUser`":
        return createUser;
      case "`h`":
        return h;
      case "`w`":
        return w;
      case "`x`":
        return x;
      case "`y`":
        return y;
      case "`id`":
        return id;
      case "`itemName`":
        return itemName;
      case "`itemType`":
        return itemType;
      case "`modifyDate`":
        return modifyDate;
      case "`modifyUser`":
        return modifyUser;
      case "`outParam`":
        return outParam;
      case "`page`":
        return page;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, FormItemInfo model) {
    // ContentValues keys carry the same backticks as the SQL column names, and each getter's value
    // is put as it is, so a null field becomes a NULL column value.
    contentValues.put("`userTel`", model.getUserTel());
    contentValues.put("`formUuid`", model.getFormUuid());
    contentValues.put("`uuid`", model.getUuid());
    contentValues.put("`createDate`", model.getCreateDate());
    contentValues.put("`createUser`", model.getCreateUser());
    contentValues.put("`h`", model.getH());
    contentValues.put("`w`", model.getW());
    contentValues.put("`x`", model.getX());
    contentValues.put("`y`", model.getY());
    contentValues.put("`id`", model.getId());
    contentValues.put("`itemName`", model.getItemName());
    contentValues.put("`itemType`", model.getItemType());
    contentValues.put("`modifyDate`", model.getModifyDate());
    contentValues.put("`modifyUser`", model.getModifyUser());
    contentValues.put("`outParam`", model.getOutParam());
    contentValues.put("`page`", model.getPage());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, FormItemInfo model,
      int start) {
    // start shifts every placeholder index. With start 0, userTel binds to ?1 and page to ?16,
    // which fills the sixteen placeholders of getCompiledStatementQuery; with start 16 the same
    // values would go to ?17 through ?32.
    statement.bindStringOrNull(1 + start, model.getUserTel());
    statement.bindStringOrNull(2 + start, model.getFormUuid());
    statement.bindStringOrNull(3 + start, model.getUuid());
    statement.bindStringOrNull(4 + start, model.getCreateDate());
    statement.bindStringOrNull(5 + start, model.getCreateUser());
    statement.bindStringOrNull(6 + start, model.getH());
    statement.bindStringOrNull(7 + start, model.getW());
    statement.bindStringOrNull(8 + start, model.getX());
    statement.bindStringOrNull(9 + start, model.getY());
    statement.bindStringOrNull(10 + start, model.getId());
    statement.bindStringOrNull(11 + start, model.getItemName());
    statement.bindStringOrNull(12 + start, model.getItemType());
    statement.bindStringOrNull(13 + start, model.getModifyDate());
    statement.bindStringOrNull(14 + start, model.getModifyUser());
    statement.bindStringOrNull(15 + start, model.getOutParam());
    statement.bindLong(16 + start, model.getPage());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, FormItemInfo model) {
    // Indexes 1 to 16 fill the SET list in column order. Indexes 17 to 19 then fill the WHERE
    // clause from the same model, so the row is found by the model's current key and the SET
    // writes those same key values back. If a key field is changed before an update, the update
    // targets the row with the new key.
    statement.bindStringOrNull(1, model.getUserTel());
    statement.bindStringOrNull(2, model.getFormUuid());
    statement.bindStringOrNull(3, model.getUuid());
    statement.bindStringOrNull(4, model.getCreateDate());
    statement.bindStringOrNull(5, model.getCreateUser());
    statement.bindStringOrNull(6, model.getH());
    statement.bindStringOrNull(7, model.getW());
    statement.bindStringOrNull(8, model.getX());
    statement.bindStringOrNull(9, model.getY());
    statement.bindStringOrNull(10, model.getId());
    statement.bindStringOrNull(11, model.getItemName());
    statement.bindStringOrNull(12, model.getItemType());
    statement.bindStringOrNull(13, model.getModifyDate());
    statement.bindStringOrNull(14, model.getModifyUser());
    statement.bindStringOrNull(15, model.getOutParam());
    statement.bindLong(16, model.getPage());
    // These three must stay in the order userTel, formUuid, uuid to line up with the WHERE clause
    // of getUpdateStatementQuery.
    statement.bindStringOrNull(17, model.getUserTel());
    statement.bindStringOrNull(18, model.getFormUuid());
    statement.bindStringOrNull(19, model.getUuid());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, FormItemInfo model) {
    // Binds the key in the same order as the WHERE clause of getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.getUserTel());
    statement.bindStringOrNull(2, model.getFormUuid());
    statement.bindStringOrNull(3, model.getUuid());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, FormItemInfo model) {
    // Columns are read by name rather than by position, so the cursor's column order does not
    // matter. The OrDefault readers return a default instead of failing when a column is missing
    // or NULL.
    model.setUserTel(cursor.getStringOrDefault("userTel"));
    model.setFormUuid(cursor.getStringOrDefault("formUuid"));
    model.setUuid(cursor.getStringOrDefault("uuid"));
    model.setCreateDate(cursor.getStringOrDefault("createDate"));
    model.setCreateUser(cursor.getStringOrDefault("createUser"));
    model.setH(cursor.getStringOrDefault("h"));
    model.setW(cursor.getStringOrDefault("w"));
    model.setX(cursor.getStringOrDefault("x"));
    model.setY(cursor.getStringOrDefault("y"));
    model.setId(cursor.getStringOrDefault("id"));
    model.setItemName(cursor.getStringOrDefault("itemName"));
    model.setItemType(cursor.getStringOrDefault("itemType"));
    model.setModifyDate(cursor.getStringOrDefault("modifyDate"));
    model.setModifyUser(cursor.getStringOrDefault("modifyUser"));
    model.setOutParam(cursor.getStringOrDefault("outParam"));
    model.setPage(cursor.getIntOrDefault("page"));
  }

  @Override
  public final boolean exists(FormItemInfo model, DatabaseWrapper wrapper) {
    // Looks for a row with the model's key, using the clause from getPrimaryConditionClause. Only
    // the key columns are compared, so a stored row with the same key but different other values
    // still counts as existing.
    return SQLite.selectCountOf().from(FormItemInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(FormItemInfo model) {
    // Builds userTel = value AND formUuid = value AND uuid = value from the model's current
    // values.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(userTel.eq(model.getUserTel()));
    clause.and(formUuid.eq(model.getFormUuid()));
    clause.and(uuid.eq(model.getUuid()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Its sixteen placeholders follow the order of ALL_COLUMN_PROPERTIES and are filled by
    // bindToInsertStatement.
    return "INSERT INTO `FormItemInfo`(`userTel`,`formUuid`,`uuid`,`createDate`,`createUser`,`h`,`w`,`x`,`y`,`id`,`itemName`,`itemType`,`modifyDate`,`modifyUser`,`outParam`,`page`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes a repeated create do nothing. Because of the composite PRIMARY KEY, a
    // second row with the same userTel, formUuid and uuid breaks the key constraint, even if its
    // other columns differ.
    return "CREATE TABLE IF NOT EXISTS `FormItemInfo`(`userTel` TEXT, `formUuid` TEXT, `uuid` TEXT, `createDate` TEXT, `createUser` TEXT, `h` TEXT, `w` TEXT, `x` TEXT, `y` TEXT, `id` TEXT, `itemName` TEXT, `itemType` TEXT, `modifyDate` TEXT, `modifyUser` TEXT, `outParam` TEXT, `page` INTEGER, PRIMARY KEY(`userTel`, `formUuid`, `uuid`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `FormItemInfo` WHERE `userTel`=? AND `formUuid`=? AND `uuid`=?";
  }

  @Override
  public final String getTableName() {
    // The table name is returned already wrapped in backticks, as it appears in the SQL strings.
    return "`FormItemInfo`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Nineteen placeholders: sixteen SET values followed by three key values, bound in that order
    // by bindToUpdateStatement.
    return "UPDATE `FormItemInfo` SET `userTel`=?,`formUuid`=?,`uuid`=?,`createDate`=?,`createUser`=?,`h`=?,`w`=?,`x`=?,`y`=?,`id`=?,`itemName`=?,`itemType`=?,`modifyDate`=?,`modifyUser`=?,`outParam`=?,`page`=? WHERE `userTel`=? AND `formUuid`=? AND `uuid`=?";
  }
}
