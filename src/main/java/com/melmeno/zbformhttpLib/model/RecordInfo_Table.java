/*
 * Maps RecordInfo objects to and from the SQLite table `RecordInfo` as a DBFlow ModelAdapter. The
 * static Property fields name each column so callers can build typed queries, and getProperty
 * turns a column name back into one of them. The bind methods copy the model's getters into
 * statement placeholders or ContentValues, and loadFromCursor copies a row back through the
 * setters. Rows are identified by the composite key userTel, formUuid and uuid, which update,
 * delete and exists all match on. The column order in the SQL strings and the numeric indexes in
 * the bind methods must stay in step.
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
 * Declares no instance fields of its own; each method works on the model or statement passed in
 * plus the shared static Property constants.
 */
public final class RecordInfo_Table extends ModelAdapter<RecordInfo> {
  /**
   * Primary Key.
   */
  public static final Property<String> userTel = new Property<String>(RecordInfo.class, "userTel");

  /**
   * Primary Key.
   */
  public static final Property<String> formUuid = new Property<String>(RecordInfo.class, "formUuid");

  /**
   * Primary Key.
   */
  public static final Property<String> uuid = new Property<String>(RecordInfo.class, "uuid");

  /**
   * Non-key columns start here; each Property names a column as written in the creation query, and
   * calling eq on it yields a WHERE condition, as getPrimaryConditionClause does with the key
   * columns.
   */
  public static final Property<String> createDate = new Property<String>(RecordInfo.class, "createDate");

  public static final Property<String> createUser = new Property<String>(RecordInfo.class, "createUser");

  /**
   * Boolean on the Java side but stored in an INTEGER column holding 1 for true and 0 for false,
   * as the bind methods and loadFromCursor show.
   */
  public static final Property<Boolean> effective = new Property<Boolean>(RecordInfo.class, "effective");

  public static final Property<String> id = new Property<String>(RecordInfo.class, "id");

  public static final Property<String> markValue = new Property<String>(RecordInfo.class, "markValue");

  public static final Property<String> modifyDate = new Property<String>(RecordInfo.class, "modifyDate");

  public static final Property<String> modifyUser = new Property<String>(RecordInfo.class, "modifyUser");

  public static final Property<String> penMac = new Property<String>(RecordInfo.class, "penMac");

  public static final Property<String> penSid = new Property<String>(RecordInfo.class, "penSid");

  public static final Property<String> recognized = new Property<String>(RecordInfo.class, "recognized");

  public static final Property<String> recordGroupName = new Property<String>(RecordInfo.class, "recordGroupName");

  public static final Property<String> recordGroupUuid = new Property<String>(RecordInfo.class, "recordGroupUuid");

  public static final Property<String> recordTitle = new Property<String>(RecordInfo.class, "recordTitle");

  /**
   * Lists all 16 columns in table order, key columns first; adding a column means adding it here,
   * in getProperty, in every bind method, in loadFromCursor and in the SQL strings at the same
   * position.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userTel,formUuid,uuid,createDate,createUser,effective,id,markValue,modifyDate,modifyUser,penMac,penSid,recognized,recordGroupName,recordGroupUuid,recordTitle};

  public RecordInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<RecordInfo> getModelClass() {
    return RecordInfo.class;
  }

  @Override
  public final RecordInfo newInstance() {
    return new RecordInfo();
  }

  @Override
  public final Property getProperty(String name) {
    // Brings the input to the backticked form used by the case labels, so both userTel and
    // `userTel` resolve to the userTel property.
    String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`userTel`": {
        return userTel;
      }
      case "`formUuid`": {
        return formUuid;
      }
      case "`uuid`": {
        return uuid;
      }
      case "`createDate`": {
        return createDate;
      }
      case "`createUser`": {
        return createUser;
      }
      case "`effective`": {
        return effective;
      }
      case "`id`": {
        return id;
      }
      case "`markValue`": {
        return markValue;
      }
      case "`modifyDate`": {
        return modifyDate;
      }
      case "`modifyUser`": {
        return modifyUser;
      }
      case "`penMac`": {
        return penMac;
      }
      case "`penSid`": {
        return penSid;
      }
      case "`recognized`": {
        return recognized;
      }
      case "`recordGroupName`": {
        return recordGroupName;
      }
      case "`recordGroupUuid`": {
        return recordGroupUuid;
      }
      case "`recordTitle`": {
        return recordTitle;
      }
      // Any name outside these 16 columns, such as a column of another table, ends here.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, RecordInfo model) {
    // Keys carry backticks to match the quoted column names; a null getter value is stored as NULL
    // for that column.
    values.put("`userTel`", model.getUserTel());
    values.put("`formUuid`", model.getFormUuid());
    values.put("`uuid`", model.getUuid());
    values.put("`createDate`", model.getCreateDate());
    values.put("`createUser`", model.getCreateUser());
    // Converts the boolean to 1 or 0 for the INTEGER column; the other fifteen values pass through
    // as strings.
    values.put("`effective`", model.isEffective() ? 1 : 0);
    values.put("`id`", model.getId());
    values.put("`markValue`", model.getMarkValue());
    values.put("`modifyDate`", model.getModifyDate());
    values.put("`modifyUser`", model.getModifyUser());
    values.put("`penMac`", model.getPenMac());
    values.put("`penSid`", model.getPenSid());
    values.put("`recognized`", model.getRecognized());
    values.put("`recordGroupName`", model.getRecordGroupName());
    values.put("`recordGroupUuid`", model.getRecordGroupUuid());
    values.put("`recordTitle`", model.getRecordTitle());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, RecordInfo model,
      int start) {
    // Fills the INSERT placeholders in column order shifted by start: with start 0, userTel goes
    // to placeholder 1 and recordTitle to 16; with start 3 they land on 4 and 19. bindStringOrNull
    // binds NULL when a getter returns null.
    sqLiteStatement.bindStringOrNull(1 + start, model.getUserTel());
    sqLiteStatement.bindStringOrNull(2 + start, model.getFormUuid());
    sqLiteStatement.bindStringOrNull(3 + start, model.getUuid());
    sqLiteStatement.bindStringOrNull(4 + start, model.getCreateDate());
    sqLiteStatement.bindStringOrNull(5 + start, model.getCreateUser());
    // Binds effective as a long, 1 for true and 0 for false, matching its INTEGER column.
    sqLiteStatement.bindLong(6 + start, model.isEffective() ? 1 : 0);
    sqLiteStatement.bindStringOrNull(7 + start, model.getId());
    sqLiteStatement.bindStringOrNull(8 + start, model.getMarkValue());
    sqLiteStatement.bindStringOrNull(9 + start, model.getModifyDate());
    sqLiteStatement.bindStringOrNull(10 + start, model.getModifyUser());
    sqLiteStatement.bindStringOrNull(11 + start, model.getPenMac());
    sqLiteStatement.bindStringOrNull(12 + start, model.getPenSid());
    sqLiteStatement.bindStringOrNull(13 + start, model.getRecognized());
    sqLiteStatement.bindStringOrNull(14 + start, model.getRecordGroupName());
    sqLiteStatement.bindStringOrNull(15 + start, model.getRecordGroupUuid());
    sqLiteStatement.bindStringOrNull(16 + start, model.getRecordTitle());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, RecordInfo model) {
    // Indexes 1 to 16 fill the SET list of getUpdateStatementQuery in the same order as the
    // insert, with no offset.
    sqLiteStatement.bindStringOrNull(1, model.getUserTel());
    sqLiteStatement.bindStringOrNull(2, model.getFormUuid());
    sqLiteStatement.bindStringOrNull(3, model.getUuid());
    sqLiteStatement.bindStringOrNull(4, model.getCreateDate());
    sqLiteStatement.bindStringOrNull(5, model.getCreateUser());
    sqLiteStatement.bindLong(6, model.isEffective() ? 1 : 0);
    sqLiteStatement.bindStringOrNull(7, model.getId());
    sqLiteStatement.bindStringOrNull(8, model.getMarkValue());
    sqLiteStatement.bindStringOrNull(9, model.getModifyDate());
    sqLiteStatement.bindStringOrNull(10, model.getModifyUser());
    sqLiteStatement.bindStringOrNull(11, model.getPenMac());
    sqLiteStatement.bindStringOrNull(12, model.getPenSid());
    sqLiteStatement.bindStringOrNull(13, model.getRecognized());
    sqLiteStatement.bindStringOrNull(14, model.getRecordGroupName());
    sqLiteStatement.bindStringOrNull(15, model.getRecordGroupUuid());
    sqLiteStatement.bindStringOrNull(16, model.getRecordTitle());
    // Indexes 17 to 19 fill the WHERE key from the same model, so only a row whose key already
    // equals the model's current userTel, formUuid and uuid is updated; changing a key field on
    // the model and then updating will not reach the old row.
    sqLiteStatement.bindStringOrNull(17, model.getUserTel());
    sqLiteStatement.bindStringOrNull(18, model.getFormUuid());
    sqLiteStatement.bindStringOrNull(19, model.getUuid());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, RecordInfo model) {
    // Binds the three key parts in the order of the WHERE clause in getDeleteStatementQuery.
    sqLiteStatement.bindStringOrNull(1, model.getUserTel());
    sqLiteStatement.bindStringOrNull(2, model.getFormUuid());
    sqLiteStatement.bindStringOrNull(3, model.getUuid());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, RecordInfo model) {
    // Columns are looked up by name rather than position, so the cursor may come from any
    // projection; a missing or NULL string column falls back to getStringOrDefault's default.
    model.setUserTel(cursor.getStringOrDefault("userTel"));
    model.setFormUuid(cursor.getStringOrDefault("formUuid"));
    model.setUuid(cursor.getStringOrDefault("uuid"));
    model.setCreateDate(cursor.getStringOrDefault("createDate"));
    model.setCreateUser(cursor.getStringOrDefault("createUser"));
    // Android's getColumnIndex returns -1 when the cursor lacks the column, so this check covers
    // projections without effective.
    int index_effective= cursor.getColumnIndex("effective");
    if(index_effective != -1 && !cursor.isNull(index_effective)) {
      model.setEffective(cursor.getBoolean(index_effective));
    } else {
      // Both an absent column and a NULL value leave effective false.
      model.setEffective(false);
    }
    model.setId(cursor.getStringOrDefault("id"));
    model.setMarkValue(cursor.getStringOrDefault("markValue"));
    model.setModifyDate(cursor.getStringOrDefault("modifyDate"));
    model.setModifyUser(cursor.getStringOrDefault("modifyUser"));
    model.setPenMac(cursor.getStringOrDefault("penMac"));
    model.setPenSid(cursor.getStringOrDefault("penSid"));
    model.setRecognized(cursor.getStringOrDefault("recognized"));
    model.setRecordGroupName(cursor.getStringOrDefault("recordGroupName"));
    model.setRecordGroupUuid(cursor.getStringOrDefault("recordGroupUuid"));
    model.setRecordTitle(cursor.getStringOrDefault("recordTitle"));
  }

  @Override
  public final boolean exists(RecordInfo model, DatabaseWrapper wrapper) {
    // Runs a SELECT COUNT restricted by the three-part key on the given wrapper and reports
    // whether it finds a matching row.
    return SQLite.selectCountOf().from(RecordInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(RecordInfo model) {
    // ANDs equality tests on the three key columns with the model's values, giving userTel = ? AND
    // formUuid = ? AND uuid = ?.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(userTel.eq(model.getUserTel()));
    clause.and(formUuid.eq(model.getFormUuid()));
    clause.and(uuid.eq(model.getUuid()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched, so editing this string does not change a
    // table already created; the primary key spans the three key columns and no column carries NOT
    // NULL.
    return "CREATE TABLE IF NOT EXISTS `RecordInfo`(`userTel` TEXT, `formUuid` TEXT, `uuid` TEXT, `createDate` TEXT, `createUser` TEXT, `effective` INTEGER, `id` TEXT, `markValue` TEXT, `modifyDate` TEXT, `modifyUser` TEXT, `penMac` TEXT, `penSid` TEXT, `recognized` TEXT, `recordGroupName` TEXT, `recordGroupUuid` TEXT, `recordTitle` TEXT, PRIMARY KEY(`userTel`, `formUuid`, `uuid`))";
  }

  @Override
  public final String getTableName() {
    // Returned with backticks, in the same form the SQL strings use.
    return "`RecordInfo`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Has 19 placeholders, 16 for SET and 3 for the WHERE key, filled by bindToUpdateStatement.
    return "UPDATE `RecordInfo` SET `userTel`=?,`formUuid`=?,`uuid`=?,`createDate`=?,`createUser`=?,`effective`=?,`id`=?,`markValue`=?,`modifyDate`=?,`modifyUser`=?,`penMac`=?,`penSid`=?,`recognized`=?,`recordGroupName`=?,`recordGroupUuid`=?,`recordTitle`=? WHERE `userTel`=? AND `formUuid`=? AND `uuid`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Has 16 placeholders in ALL_COLUMN_PROPERTIES order, filled by bindToInsertStatement.
    return "INSERT INTO `RecordInfo`(`userTel`,`formUuid`,`uuid`,`createDate`,`createUser`,`effective`,`id`,`markValue`,`modifyDate`,`modifyUser`,`penMac`,`penSid`,`recognized`,`recordGroupName`,`recordGroupUuid`,`recordTitle`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Has 3 placeholders, filled by bindToDeleteStatement with the model's key.
    return "DELETE FROM `RecordInfo` WHERE `userTel`=? AND `formUuid`=? AND `uuid`=?";
  }
}
