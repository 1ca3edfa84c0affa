/*
 * Maps OfflineStrokeInfo objects to the OfflineStrokeInfo SQLite table for DBFlow: an
 * auto-increment integer id plus fourteen TEXT columns. It reads and writes the model's public
 * fields directly instead of through accessors. Its shape matches the HWStrokeEntity adapter, but
 * it adds page and strokeXY columns and writes several names in lower case (userid, formid,
 * recordid, tagtime). Each bind method fills the placeholders of one SQL string from the query
 * getters, so a column that is added, removed or reordered must change the binders and the column
 * lists together.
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

public final class OfflineStrokeInfo_Table extends ModelAdapter<OfflineStrokeInfo> {
  /**
   * Integer primary key, the only column that is not TEXT and the only one in any WHERE clause
   * this adapter builds.
   */
  public static final Property<Integer> id = new Property<Integer>(OfflineStrokeInfo.class, "id");

  /**
   * Names are case-sensitive in getProperty, so asking for "userId" as spelled in the
   * HWStrokeEntity table throws here; the same goes for formid, recordid and tagtime.
   */
  public static final Property<String> userid = new Property<String>(OfflineStrokeInfo.class, "userid");

  public static final Property<String> formid = new Property<String>(OfflineStrokeInfo.class, "formid");

  public static final Property<String> recordid = new Property<String>(OfflineStrokeInfo.class, "recordid");

  public static final Property<String> itemUuid = new Property<String>(OfflineStrokeInfo.class, "itemUuid");

  public static final Property<String> page = new Property<String>(OfflineStrokeInfo.class, "page");

  public static final Property<String> isUpload = new Property<String>(OfflineStrokeInfo.class, "isUpload");

  public static final Property<String> pageAddress = new Property<String>(OfflineStrokeInfo.class, "pageAddress");

  public static final Property<String> tagtime = new Property<String>(OfflineStrokeInfo.class, "tagtime");

  public static final Property<String> strokeTime = new Property<String>(OfflineStrokeInfo.class, "strokeTime");

  public static final Property<String> x = new Property<String>(OfflineStrokeInfo.class, "x");

  public static final Property<String> y = new Property<String>(OfflineStrokeInfo.class, "y");

  public static final Property<String> penSid = new Property<String>(OfflineStrokeInfo.class, "penSid");

  public static final Property<String> penMac = new Property<String>(OfflineStrokeInfo.class, "penMac");

  /**
   * Stored as one TEXT value per row, alongside the separate x and y text columns.
   */
  public static final Property<String> strokeXY = new Property<String>(OfflineStrokeInfo.class, "strokeXY");

  /**
   * Follows the CREATE TABLE column order; the same static array is returned to every caller of
   * getAllColumnProperties, so it must not be modified.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,userid,formid,recordid,itemUuid,page,isUpload,pageAddress,tagtime,strokeTime,x,y,penSid,penMac,strokeXY};

  public OfflineStrokeInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<OfflineStrokeInfo> getModelClass() {
    return OfflineStrokeInfo.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final OfflineStrokeInfo newInstance() {
    return new OfflineStrokeInfo();
  }

  @Override
  public final Number getAutoIncrementingId(OfflineStrokeInfo model) {
    // Reads the public field directly and boxes it as a Number for DBFlow's auto-increment
    // handling.
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final Property getProperty(String columnName) {
    // After quoting, "page" and "`page`" resolve to the same property; any name not listed,
    // including a differently cased one, throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`userid`": {
        return userid;
      }
      case "`formid`": {
        return formid;
      }
      case "`recordid`": {
        return recordid;
      }
      case "`itemUuid`": {
        return itemUuid;
      }
      case "`page`": {
        return page;
      }
      case "`isUpload`": {
        return isUpload;
      }
      case "`pageAddress`": {
        return pageAddress;
      }
      case "`tagtime`": {
        return tagtime;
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
      case "`strokeXY`": {
        return strokeXY;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(OfflineStrokeInfo model, Number id) {
    // Stores the row id SQLite assigned back into the public field, narrowed to int by intValue.
    model.id = id.intValue();
  }

  @Override
  public final ModelSaver<OfflineStrokeInfo> createSingleModelSaver() {
    return new AutoIncrementModelSaver<OfflineStrokeInfo>();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, OfflineStrokeInfo model) {
    // Fourteen values without id, so an insert from these values gets its key from AUTOINCREMENT;
    // the backticked keys match the quoted column names in the SQL strings.
    values.put("`userid`", model.userid);
    values.put("`formid`", model.formid);
    values.put("`recordid`", model.recordid);
    values.put("`itemUuid`", model.itemUuid);
    values.put("`page`", model.page);
    values.put("`isUpload`", model.isUpload);
    values.put("`pageAddress`", model.pageAddress);
    values.put("`tagtime`", model.tagtime);
    values.put("`strokeTime`", model.strokeTime);
    values.put("`x`", model.x);
    values.put("`y`", model.y);
    values.put("`penSid`", model.penSid);
    values.put("`penMac`", model.penMac);
    values.put("`strokeXY`", model.strokeXY);
  }

  @Override
  public final void bindToContentValues(ContentValues values, OfflineStrokeInfo model) {
    // Puts id first, then the fourteen other columns, giving all fifteen when the key is written
    // explicitly.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, OfflineStrokeInfo model,
      int start) {
    // Fills indices start+1 through start+14; start 0 matches the fourteen placeholders of
    // getInsertStatementQuery, and nulls are bound as SQL NULL.
    statement.bindStringOrNull(1 + start, model.userid);
    statement.bindStringOrNull(2 + start, model.formid);
    statement.bindStringOrNull(3 + start, model.recordid);
    statement.bindStringOrNull(4 + start, model.itemUuid);
    statement.bindStringOrNull(5 + start, model.page);
    statement.bindStringOrNull(6 + start, model.isUpload);
    statement.bindStringOrNull(7 + start, model.pageAddress);
    statement.bindStringOrNull(8 + start, model.tagtime);
    statement.bindStringOrNull(9 + start, model.strokeTime);
    statement.bindStringOrNull(10 + start, model.x);
    statement.bindStringOrNull(11 + start, model.y);
    statement.bindStringOrNull(12 + start, model.penSid);
    statement.bindStringOrNull(13 + start, model.penMac);
    statement.bindStringOrNull(14 + start, model.strokeXY);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, OfflineStrokeInfo model) {
    // id takes index 1 of getCompiledStatementQuery; start 1 then moves userid to 2 and strokeXY
    // to 14+1=15, the last of fifteen placeholders.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, OfflineStrokeInfo model) {
    // Sixteen placeholders: fifteen in SET beginning with id and one in WHERE, so id is bound at
    // both 1 and 16 and the row keeps its key.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.userid);
    statement.bindStringOrNull(3, model.formid);
    statement.bindStringOrNull(4, model.recordid);
    statement.bindStringOrNull(5, model.itemUuid);
    statement.bindStringOrNull(6, model.page);
    statement.bindStringOrNull(7, model.isUpload);
    statement.bindStringOrNull(8, model.pageAddress);
    statement.bindStringOrNull(9, model.tagtime);
    statement.bindStringOrNull(10, model.strokeTime);
    statement.bindStringOrNull(11, model.x);
    statement.bindStringOrNull(12, model.y);
    statement.bindStringOrNull(13, model.penSid);
    statement.bindStringOrNull(14, model.penMac);
    statement.bindStringOrNull(15, model.strokeXY);
    statement.bindLong(16, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, OfflineStrokeInfo model) {
    // The only placeholder of getDeleteStatementQuery; if no row has this id, nothing is deleted.
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    // No id column, so the fourteen placeholders line up with bindToInsertStatement at start 0 and
    // SQLite assigns the key.
    return "INSERT INTO `OfflineStrokeInfo`(`userid`,`formid`,`recordid`,`itemUuid`,`page`,`isUpload`,`pageAddress`,`tagtime`,`strokeTime`,`x`,`y`,`penSid`,`penMac`,`strokeXY`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes id as the first of fifteen columns for bindToStatement; reusing an existing id
    // violates the primary key and the row is rejected.
    return "INSERT INTO `OfflineStrokeInfo`(`id`,`userid`,`formid`,`recordid`,`itemUuid`,`page`,`isUpload`,`pageAddress`,`tagtime`,`strokeTime`,`x`,`y`,`penSid`,`penMac`,`strokeXY`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `OfflineStrokeInfo` SET `id`=?,`userid`=?,`formid`=?,`recordid`=?,`itemUuid`=?,`page`=?,`isUpload`=?,`pageAddress`=?,`tagtime`=?,`strokeTime`=?,`x`=?,`y`=?,`penSid`=?,`penMac`=?,`strokeXY`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `OfflineStrokeInfo` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Creates the table only if it is absent, so a column added here does not reach a table
    // already on the device.
    return "CREATE TABLE IF NOT EXISTS `OfflineStrokeInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userid` TEXT, `formid` TEXT, `recordid` TEXT, `itemUuid` TEXT, `page` TEXT, `isUpload` TEXT, `pageAddress` TEXT, `tagtime` TEXT, `strokeTime` TEXT, `x` TEXT, `y` TEXT, `penSid` TEXT, `penMac` TEXT, `strokeXY` TEXT)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, OfflineStrokeInfo model) {
    // Looks up each column by name; a missing or NULL column leaves 0 in id and null in the string
    // fields instead of throwing.
    model.id = cursor.getIntOrDefault("id");
    model.userid = cursor.getStringOrDefault("userid");
    model.formid = cursor.getStringOrDefault("formid");
    model.recordid = cursor.getStringOrDefault("recordid");
    model.itemUuid = cursor.getStringOrDefault("itemUuid");
    model.page = cursor.getStringOrDefault("page");
    model.isUpload = cursor.getStringOrDefault("isUpload");
    model.pageAddress = cursor.getStringOrDefault("pageAddress");
    model.tagtime = cursor.getStringOrDefault("tagtime");
    model.strokeTime = cursor.getStringOrDefault("strokeTime");
    model.x = cursor.getStringOrDefault("x");
    model.y = cursor.getStringOrDefault("y");
    model.penSid = cursor.getStringOrDefault("penSid");
    model.penMac = cursor.getStringOrDefault("penMac");
    model.strokeXY = cursor.getStringOrDefault("strokeXY");
  }

  @Override
  public final boolean exists(OfflineStrokeInfo model, DatabaseWrapper wrapper) {
    // With id 0 or below this returns false without a query, marking the model as unsaved;
    // otherwise the row is counted by its primary key.
    return model.id > 0 && SQLite.selectCountOf()
        .from(OfflineStrokeInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(OfflineStrokeInfo model) {
    // The clause matches only on id, the condition exists counts rows against.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
