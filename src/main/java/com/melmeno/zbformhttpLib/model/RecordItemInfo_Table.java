/*
 * Maps RecordItemInfo objects to and from the SQLite table `RecordItemInfo` as a DBFlow
 * ModelAdapter. Every column is TEXT and every value a String, so each bind and load step is a
 * direct copy between a getter or setter and a placeholder or named column. Rows are identified by
 * the four-column key userId, formUuid, recordUuid and code, which update, delete and exists all
 * match on. The model's form and record fields have no column here, so they are neither stored nor
 * loaded.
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
 * Declares no instance fields; each method works on the model or statement passed in plus the
 * shared static Property constants.
 */
public final class RecordItemInfo_Table extends ModelAdapter<RecordItemInfo> {
  /**
   * Primary Key.
   */
  public static final Property<String> userId = new Property<String>(RecordItemInfo.class, "userId");

  /**
   * Primary Key.
   */
  public static final Property<String> formUuid = new Property<String>(RecordItemInfo.class, "formUuid");

  /**
   * Primary Key.
   */
  public static final Property<String> recordUuid = new Property<String>(RecordItemInfo.class, "recordUuid");

  /**
   * Primary Key.
   */
  public static final Property<String> code = new Property<String>(RecordItemInfo.class, "code");

  /**
   * Non-key columns follow; the four Property fields above form the key used by
   * getPrimaryConditionClause.
   */
  public static final Property<String> itemcode = new Property<String>(RecordItemInfo.class, "itemcode");

  public static final Property<String> itemname = new Property<String>(RecordItemInfo.class, "itemname");

  public static final Property<String> hwdata = new Property<String>(RecordItemInfo.class, "hwdata");

  public static final Property<String> hwdatat = new Property<String>(RecordItemInfo.class, "hwdatat");

  public static final Property<String> penSid = new Property<String>(RecordItemInfo.class, "penSid");

  public static final Property<String> penMac = new Property<String>(RecordItemInfo.class, "penMac");

  public static final Property<String> isUploadSuccess = new Property<String>(RecordItemInfo.class, "isUploadSuccess");

  /**
   * Lists the 11 columns in table order, key first; a new column has to be added here and in
   * getProperty, the bind methods, loadFromCursor and the SQL strings at the same position.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userId,formUuid,recordUuid,code,itemcode,itemname,hwdata,hwdatat,penSid,penMac,isUploadSuccess};

  public RecordItemInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<RecordItemInfo> getModelClass() {
    return RecordItemInfo.class;
  }

  @Override
  public final RecordItemInfo newInstance() {
    return new RecordItemInfo();
  }

  @Override
  public final Property getProperty(String name) {
    // Quotes a bare name with backticks to match the case labels, so code and `code` both resolve
    // to the code property.
    String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`userId`": {
        return userId;
      }
      case "`formUuid`": {
        return formUuid;
      }
      case "`recordUuid`": {
        return recordUuid;
      }
      case "`code`": {
        return code;
      }
      case "`itemcode`": {
        return itemcode;
      }
      case "`itemname`": {
        return itemname;
      }
      case "`hwdata`": {
        return hwdata;
      }
      case "`hwdatat`": {
        return hwdatat;
      }
      case "`penSid`": {
        return penSid;
      }
      case "`penMac`": {
        return penMac;
      }
      case "`isUploadSuccess`": {
        return isUploadSuccess;
      }
      // Names of other tables' columns, or of model fields such as form and record that have no
      // column, are rejected here.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, RecordItemInfo model) {
    // Column keys are backticked; a null getter value becomes NULL for that column.
    values.put("`userId`", model.getUserId());
    values.put("`formUuid`", model.getFormUuid());
    values.put("`recordUuid`", model.getRecordUuid());
    values.put("`code`", model.getCode());
    values.put("`itemcode`", model.getItemcode());
    values.put("`itemname`", model.getItemname());
    values.put("`hwdata`", model.getHwdata());
    values.put("`hwdatat`", model.getHwdatat());
    values.put("`penSid`", model.getPenSid());
    values.put("`penMac`", model.getPenMac());
    values.put("`isUploadSuccess`", model.getIsUploadSuccess());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, RecordItemInfo model,
      int start) {
    // Fills the INSERT placeholders in column order shifted by start: with start 0, userId is
    // placeholder 1 and isUploadSuccess 11; with start 2 they are 3 and 13.
    sqLiteStatement.bindStringOrNull(1 + start, model.getUserId());
    sqLiteStatement.bindStringOrNull(2 + start, model.getFormUuid());
    sqLiteStatement.bindStringOrNull(3 + start, model.getRecordUuid());
    sqLiteStatement.bindStringOrNull(4 + start, model.getCode());
    sqLiteStatement.bindStringOrNull(5 + start, model.getItemcode());
    sqLiteStatement.bindStringOrNull(6 + start, model.getItemname());
    sqLiteStatement.bindStringOrNull(7 + start, model.getHwdata());
    sqLiteStatement.bindStringOrNull(8 + start, model.getHwdatat());
    sqLiteStatement.bindStringOrNull(9 + start, model.getPenSid());
    sqLiteStatement.bindStringOrNull(10 + start, model.getPenMac());
    sqLiteStatement.bindStringOrNull(11 + start, model.getIsUploadSuccess());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, RecordItemInfo model) {
    // Indexes 1 to 11 fill the SET list in the same column order as the insert, without an offset.
    sqLiteStatement.bindStringOrNull(1, model.getUserId());
    sqLiteStatement.bindStringOrNull(2, model.getFormUuid());
    sqLiteStatement.bindStringOrNull(3, model.getRecordUuid());
    sqLiteStatement.bindStringOrNull(4, model.getCode());
    sqLiteStatement.bindStringOrNull(5, model.getItemcode());
    sqLiteStatement.bindStringOrNull(6, model.getItemname());
    sqLiteStatement.bindStringOrNull(7, model.getHwdata());
    sqLiteStatement.bindStringOrNull(8, model.getHwdatat());
    sqLiteStatement.bindStringOrNull(9, model.getPenSid());
    sqLiteStatement.bindStringOrNull(10, model.getPenMac());
    sqLiteStatement.bindStringOrNull(11, model.getIsUploadSuccess());
    // Indexes 12 to 15 fill the WHERE key from the same model, so only a row whose key already
    // equals the model's current userId, formUuid, recordUuid and code is updated.
    sqLiteStatement.bindStringOrNull(12, model.getUserId());
    sqLiteStatement.bindStringOrNull(13, model.getFormUuid());
    sqLiteStatement.bindStringOrNull(14, model.getRecordUuid());
    sqLiteStatement.bindStringOrNull(15, model.getCode());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, RecordItemInfo model) {
    // Binds the four key parts in the order of the WHERE clause in getDeleteStatementQuery.
    sqLiteStatement.bindStringOrNull(1, model.getUserId());
    sqLiteStatement.bindStringOrNull(2, model.getFormUuid());
    sqLiteStatement.bindStringOrNull(3, model.getRecordUuid());
    sqLiteStatement.bindStringOrNull(4, model.getCode());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, RecordItemInfo model) {
    // Reads each column by name, so the cursor may come from any projection; every column is a
    // String, so no index or null check is written out as for a boolean column, and a missing or
    // NULL value falls back to getStringOrDefault's default.
    model.setUserId(cursor.getStringOrDefault("userId"));
    model.setFormUuid(cursor.getStringOrDefault("formUuid"));
    model.setRecordUuid(cursor.getStringOrDefault("recordUuid"));
    model.setCode(cursor.getStringOrDefault("code"));
    model.setItemcode(cursor.getStringOrDefault("itemcode"));
    model.setItemname(cursor.getStringOrDefault("itemname"));
    model.setHwdata(cursor.getStringOrDefault("hwdata"));
    model.setHwdatat(cursor.getStringOrDefault("hwdatat"));
    model.setPenSid(cursor.getStringOrDefault("penSid"));
    model.setPenMac(cursor.getStringOrDefault("penMac"));
    model.setIsUploadSuccess(cursor.getStringOrDefault("isUploadSuccess"));
  }

  @Override
  public final boolean exists(RecordItemInfo model, DatabaseWrapper wrapper) {
    // Counts rows matching the four-part key on the given wrapper and reports whether that count
    // query finds a match.
    return SQLite.selectCountOf().from(RecordItemInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(RecordItemInfo model) {
    // Builds userId = ? AND formUuid = ? AND recordUuid = ? AND code = ? from the model's values;
    // two items differing only in code are separate rows.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(userId.eq(model.getUserId()));
    clause.and(formUuid.eq(model.getFormUuid()));
    clause.and(recordUuid.eq(model.getRecordUuid()));
    clause.and(code.eq(model.getCode()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table as it is, so editing this string does not change a
    // table already created.
    return "CREATE TABLE IF NOT EXISTS `RecordItemInfo`(`userId` TEXT, `formUuid` TEXT, `recordUuid` TEXT, `code` TEXT, `itemcode` TEXT, `itemname` TEXT, `hwdata` TEXT, `hwdatat` TEXT, `penSid` TEXT, `penMac` TEXT, `isUploadSuccess` TEXT, PRIMARY KEY(`userId`, `formUuid`, `recordUuid`, `code`))";
  }

  @Override
  public final String getTableName() {
    return "`RecordItemInfo`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Has 15 placeholders, 11 for SET and 4 for the WHERE key, filled by bindToUpdateStatement.
    return "UPDATE `RecordItemInfo` SET `userId`=?,`formUuid`=?,`recordUuid`=?,`code`=?,`itemcode`=?,`itemname`=?,`hwdata`=?,`hwdatat`=?,`penSid`=?,`penMac`=?,`isUploadSuccess`=? WHERE `userId`=? AND `formUuid`=? AND `recordUuid`=? AND `code`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Has 11 placeholders in ALL_COLUMN_PROPERTIES order, filled by bindToInsertStatement.
    return "INSERT INTO `RecordItemInfo`(`userId`,`formUuid`,`recordUuid`,`code`,`itemcode`,`itemname`,`hwdata`,`hwdatat`,`penSid`,`penMac`,`isUploadSuccess`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Has 4 placeholders, bound with the model's key by bindToDeleteStatement.
    return "DELETE FROM `RecordItemInfo` WHERE `userId`=? AND `formUuid`=? AND `recordUuid`=? AND `code`=?";
  }
}
