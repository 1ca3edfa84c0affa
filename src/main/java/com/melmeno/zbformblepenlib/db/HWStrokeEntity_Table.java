/*
 * Maps HWStrokeEntity objects to rows of the HWStrokeEntity SQLite table for the DBFlow ORM: an
 * auto-increment integer id plus twelve TEXT columns. The static Property fields are typed column
 * references for building queries, and getProperty turns a column name back into one of them.
 * DBFlow fills the placeholders of each SQL string returned by the query getters through the
 * matching bind method, so each binder's index order must follow its statement's column list
 * exactly. Rows come back through loadFromCursor. On save, exists and the auto-increment saver
 * decide between update and insert and write the assigned id back.
 */
package com.melmeno.zbformblepenlib.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class HWStrokeEntity_Table extends ModelAdapter<HWStrokeEntity> {
  /**
   * Integer primary key and the only non-TEXT column; it is also the only column used in the WHERE
   * clauses of update, delete and the existence check.
   */
  public static final Property<Integer> id = new Property<Integer>(HWStrokeEntity.class, "id");

  public static final Property<String> userId = new Property<String>(HWStrokeEntity.class, "userId");

  public static final Property<String> formUuid = new Property<String>(HWStrokeEntity.class, "formUuid");

  public static final Property<String> recordUuid = new Property<String>(HWStrokeEntity.class, "recordUuid");

  public static final Property<String> itemId = new Property<String>(HWStrokeEntity.class, "itemId");

  public static final Property<String> isUpload = new Property<String>(HWStrokeEntity.class, "isUpload");

  public static final Property<String> pageAddress = new Property<String>(HWStrokeEntity.class, "pageAddress");

  public static final Property<String> tagTime = new Property<String>(HWStrokeEntity.class, "tagTime");

  public static final Property<String> strokeTime = new Property<String>(HWStrokeEntity.class, "strokeTime");

  /**
   * Coordinates are String properties stored as TEXT, so ordering or range conditions on x and y
   * compare text, not numbers: "10" sorts before "9".
   */
  public static final Property<String> x = new Property<String>(HWStrokeEntity.class, "x");

  public static final Property<String> y = new Property<String>(HWStrokeEntity.class, "y");

  public static final Property<String> penSid = new Property<String>(HWStrokeEntity.class, "penSid");

  public static final Property<String> penMac = new Property<String>(HWStrokeEntity.class, "penMac");

  /**
   * Order follows the CREATE TABLE column order; getAllColumnProperties returns this same static
   * array, so callers share it and must not modify it.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,userId,formUuid,recordUuid,itemId,isUpload,pageAddress,tagTime,strokeTime,x,y,penSid,penMac};

  public HWStrokeEntity_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<HWStrokeEntity> getModelClass() {
    return HWStrokeEntity.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final HWStrokeEntity newInstance() {
    return new HWStrokeEntity();
  }

  /**
   * Paired with getAutoIncrementingColumnName, this tells DBFlow which value and column SQLite
   * fills in on insert.
   */
  @Override
  public final Number getAutoIncrementingId(HWStrokeEntity model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "x" and "`x`" reach the same case;
    // matching is case-sensitive, so "userid" falls through to the default and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`userId`": {
        return userId;
      }
      case "`formUuid`": {
        return formUuid;
      }
      case "`recordUuid`": {
        return recordUuid;
      }
      case "`itemId`": {
        return itemId;
      }
      case "`isUpload`": {
        return isUpload;
      }
      case "`pageAddress`": {
        return pageAddress;
      }
      case "`tagTime`": {
        return tagTime;
      }
      case "`strokeTime`": {
        return strokeTime;
      }
      case "`x`": {
        return x;
      }
      case "`y`": {
        return y;
      }
      case "`penSid`": {
        return penSid;
      }
      case "`penMac`": {
        return penMac;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(HWStrokeEntity model, Number id) {
    // Receives the row id SQLite assigned after an insert; intValue narrows the Number to the int
    // the model's setter takes.
    model.setId(id.intValue());
  }

  @Override
  public final ModelSaver<HWStrokeEntity> createSingleModelSaver() {
    return new AutoIncrementModelSaver<HWStrokeEntity>();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, HWStrokeEntity model) {
    values.put("`userId`", model.getUserId());
    values.put("`formUuid`", model.getFormUuid());
    values.put("`recordUuid`", model.getRecordUuid());
    values.put("`itemId`", model.getItemId());
    values.put("`isUpload`", model.getIsUpload());
    values.put("`pageAddress`", model.getPageAddress());
    values.put("`tagTime`", model.getTagTime());
    values.put("`strokeTime`", model.getStrokeTime());
    values.put("`x`", model.getX());
    values.put("`y`", model.getY());
    values.put("`penSid`", model.getPenSid());
    values.put("`penMac`", model.getPenMac());
  }

  @Override
  public final void bindToContentValues(ContentValues values, HWStrokeEntity model) {
    // Adds id ahead of the other twelve values so all thirteen columns are present when the key
    // must be written explicitly.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, HWStrokeEntity model,
      int start) {
    // Values go to indices start+1 through start+12; with start 0 they fill the twelve
    // placeholders of getInsertStatementQuery. bindStringOrNull turns a null string into SQL NULL
    // instead of failing.
    statement.bindStringOrNull(1 + start, model.getUserId());
    statement.bindStringOrNull(2 + start, model.getFormUuid());
    statement.bindStringOrNull(3 + start, model.getRecordUuid());
    statement.bindStringOrNull(4 + start, model.getItemId());
    statement.bindStringOrNull(5 + start, model.getIsUpload());
    statement.bindStringOrNull(6 + start, model.getPageAddress());
    statement.bindStringOrNull(7 + start, model.getTagTime());
    statement.bindStringOrNull(8 + start, model.getStrokeTime());
    statement.bindStringOrNull(9 + start, model.getX());
    statement.bindStringOrNull(10 + start, model.getY());
    statement.bindStringOrNull(11 + start, model.getPenSid());
    statement.bindStringOrNull(12 + start, model.getPenMac());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, HWStrokeEntity model) {
    // Index 1 is the id column of getCompiledStatementQuery; passing start 1 shifts the rest to 2
    // through 13, e.g. userId at 1+1=2 and penMac at 12+1=13.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, HWStrokeEntity model) {
    // The update has 14 placeholders, 13 in SET starting with id and one in WHERE, so the same id
    // is bound at 1 and 14 and the row keeps its key.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getUserId());
    statement.bindStringOrNull(3, model.getFormUuid());
    statement.bindStringOrNull(4, model.getRecordUuid());
    statement.bindStringOrNull(5, model.getItemId());
    statement.bindStringOrNull(6, model.getIsUpload());
    statement.bindStringOrNull(7, model.getPageAddress());
    statement.bindStringOrNull(8, model.getTagTime());
    statement.bindStringOrNull(9, model.getStrokeTime());
    statement.bindStringOrNull(10, model.getX());
    statement.bindStringOrNull(11, model.getY());
    statement.bindStringOrNull(12, model.getPenSid());
    statement.bindStringOrNull(13, model.getPenMac());
    statement.bindLong(14, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, HWStrokeEntity model) {
    // Binds the single placeholder of getDeleteStatementQuery; an id that matches no row deletes
    // nothing.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final String getInsertStatementQuery() {
    // Twelve columns and twelve placeholders with no id: bindToInsertStatement with start 0 fills
    // this, and AUTOINCREMENT supplies the key.
    return "INSERT INTO `HWStrokeEntity`(`userId`,`formUuid`,`recordUuid`,`itemId`,`isUpload`,`pageAddress`,`tagTime`,`strokeTime`,`x`,`y`,`penSid`,`penMac`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The insert with id as the first of thirteen columns, matching bindToStatement; an explicit
    // id already in the table makes SQLite reject the row on the primary key.
    return "INSERT INTO `HWStrokeEntity`(`id`,`userId`,`formUuid`,`recordUuid`,`itemId`,`isUpload`,`pageAddress`,`tagTime`,`strokeTime`,`x`,`y`,`penSid`,`penMac`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `HWStrokeEntity` SET `id`=?,`userId`=?,`formUuid`=?,`recordUuid`=?,`itemId`=?,`isUpload`=?,`pageAddress`=?,`tagTime`=?,`strokeTime`=?,`x`=?,`y`=?,`penSid`=?,`penMac`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `HWStrokeEntity` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op on an existing table, so adding a column here does not
    // change a table that was already created.
    return "CREATE TABLE IF NOT EXISTS `HWStrokeEntity`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT, `formUuid` TEXT, `recordUuid` TEXT, `itemId` TEXT, `isUpload` TEXT, `pageAddress` TEXT, `tagTime` TEXT, `strokeTime` TEXT, `x` TEXT, `y` TEXT, `penSid` TEXT, `penMac` TEXT)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, HWStrokeEntity model) {
    // Reads columns by name, so their order in the query does not matter; a column missing from
    // the cursor or holding NULL yields 0 for id and null for the strings instead of throwing.
    model.setId(cursor.getIntOrDefault("id"));
    model.setUserId(cursor.getStringOrDefault("userId"));
    model.setFormUuid(cursor.getStringOrDefault("formUuid"));
    model.setRecordUuid(cursor.getStringOrDefault("recordUuid"));
    model.setItemId(cursor.getStringOrDefault("itemId"));
    model.setIsUpload(cursor.getStringOrDefault("isUpload"));
    model.setPageAddress(cursor.getStringOrDefault("pageAddress"));
    model.setTagTime(cursor.getStringOrDefault("tagTime"));
    model.setStrokeTime(cursor.getStringOrDefault("strokeTime"));
    model.setX(cursor.getStringOrDefault("x"));
    model.setY(cursor.getStringOrDefault("y"));
    model.setPenSid(cursor.getStringOrDefault("penSid"));
    model.setPenMac(cursor.getStringOrDefault("penMac"));
  }

  @Override
  public final boolean exists(HWStrokeEntity model, DatabaseWrapper wrapper) {
    // A non-positive id returns false without querying, so a model with id 0 is treated as new;
    // otherwise a COUNT limited by the primary-key clause decides.
    return model.getId() > 0 && SQLite.selectCountOf()
        .from(HWStrokeEntity.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(HWStrokeEntity model) {
    // The clause holds only id = model id, which is the condition exists counts against.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }
}
