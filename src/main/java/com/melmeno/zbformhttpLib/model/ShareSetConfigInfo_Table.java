/*
 * Maps ShareSetConfigInfo objects to the `ShareSetConfigInfo` table and back, for DBFlow's
 * ModelAdapter. The key is made of userTel, formUuid, recordUuid and page together, and page is
 * the only INTEGER column. Unlike the record table adapter, it goes through the model's getters
 * and setters rather than its fields. The insert, update and delete SQL strings fix the
 * placeholder order that each bind method follows. The four key columns drive
 * getPrimaryConditionClause, exists, deletes and the WHERE half of updates alike.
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

public final class ShareSetConfigInfo_Table extends ModelAdapter<ShareSetConfigInfo> {
  /**
   * Represents the column: `ShareSetConfigInfo`.`userTel`
   */
  public static final Property<String> userTel = new Property<String>(ShareSetConfigInfo.class, "userTel");

  /**
   * Represents the column: `ShareSetConfigInfo`.`formUuid`
   */
  public static final Property<String> formUuid = new Property<String>(ShareSetConfigInfo.class, "formUuid");

  /**
   * Represents the column: `ShareSetConfigInfo`.`recordUuid`
   */
  public static final Property<String> recordUuid = new Property<String>(ShareSetConfigInfo.class, "recordUuid");

  /**
   * Represents the column: `ShareSetConfigInfo`.`page`
   */
  public static final Property<Integer> page = new Property<Integer>(ShareSetConfigInfo.class, "page");

  /**
   * Represents the column: `ShareSetConfigInfo`.`SHARESCONFIG_PASSWORD`
   */
  public static final Property<String> SHARESCONFIG_PASSWORD = new Property<String>(ShareSetConfigInfo.class, "SHARESCONFIG_PASSWORD");

  /**
   * Represents the column: `ShareSetConfigInfo`.`SHARESCONFIG_EXPIRETIME`
   */
  public static final Property<String> SHARESCONFIG_EXPIRETIME = new Property<String>(ShareSetConfigInfo.class, "SHARESCONFIG_EXPIRETIME");

  /**
   * Same order as the INSERT column list, with page fourth.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userTel,formUuid,recordUuid,page,SHARESCONFIG_PASSWORD,SHARESCONFIG_EXPIRETIME};

  public ShareSetConfigInfo_Table(final DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ShareSetConfigInfo> getModelClass() {
    return ShareSetConfigInfo.class;
  }

  @Override
  public final ShareSetConfigInfo newInstance() {
    return new ShareSetConfigInfo();
  }

  /**
   * quoteIfNeeded wraps a bare name in backticks, so "formUuid" and "`formUuid`" both resolve. Any
   * other spelling, including different case, throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(final String name) {
    String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`userTel`":  {
        return userTel;
      }
      case "`formUuid`":  {
        return formUuid;
      }
      case "`recordUuid`":  {
        return recordUuid;
      }
      case "`page`":  {
        return page;
      }
      case "`SHARESCONFIG_PASSWORD`":  {
        return SHARESCONFIG_PASSWORD;
      }
      case "`SHARESCONFIG_EXPIRETIME`":  {
        return SHARESCONFIG_EXPIRETIME;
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
   * getPage() returns an int, which is boxed to Integer for ContentValues, so page is always
   * stored as a number and never as null.
   */
  @Override
  public final void bindToInsertValues(ContentValues values,
      ShareSetConfigInfo model) {
    values.put("`userTel`", model.getUserTel());
    values.put("`formUuid`", model.getFormUuid());
    values.put("`recordUuid`", model.getRecordUuid());
    values.put("`page`", model.getPage());
    values.put("`SHARESCONFIG_PASSWORD`", model.getSHARESCONFIG_PASSWORD());
    values.put("`SHARESCONFIG_EXPIRETIME`", model.getSHARESCONFIG_EXPIRETIME());
  }

  /**
   * page goes through bindLong, widening the int. With start 0, userTel binds to index 1 and
   * SHARESCONFIG_EXPIRETIME to index 6.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      ShareSetConfigInfo model, int start) {
    statement.bindStringOrNull(1 + start, model.getUserTel());
    statement.bindStringOrNull(2 + start, model.getFormUuid());
    statement.bindStringOrNull(3 + start, model.getRecordUuid());
    statement.bindLong(4 + start, model.getPage());
    statement.bindStringOrNull(5 + start, model.getSHARESCONFIG_PASSWORD());
    statement.bindStringOrNull(6 + start, model.getSHARESCONFIG_EXPIRETIME());
  }

  /**
   * Indices 1 to 6 fill the SET list and 7 to 10 fill the WHERE key from the same model. A row is
   * only found again while its key fields are unchanged; after a change to userTel, formUuid,
   * recordUuid or page, the update matches a different row or none.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      ShareSetConfigInfo model) {
    statement.bindStringOrNull(1, model.getUserTel());
    statement.bindStringOrNull(2, model.getFormUuid());
    statement.bindStringOrNull(3, model.getRecordUuid());
    statement.bindLong(4, model.getPage());
    statement.bindStringOrNull(5, model.getSHARESCONFIG_PASSWORD());
    statement.bindStringOrNull(6, model.getSHARESCONFIG_EXPIRETIME());
    statement.bindStringOrNull(7, model.getUserTel());
    statement.bindStringOrNull(8, model.getFormUuid());
    statement.bindStringOrNull(9, model.getRecordUuid());
    statement.bindLong(10, model.getPage());
  }

  /**
   * Only the key is bound, in the order of the WHERE clause in getDeleteStatementQuery.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      ShareSetConfigInfo model) {
    statement.bindStringOrNull(1, model.getUserTel());
    statement.bindStringOrNull(2, model.getFormUuid());
    statement.bindStringOrNull(3, model.getRecordUuid());
    statement.bindLong(4, model.getPage());
  }

  /**
   * getIntOrDefault leaves page at 0 when the cursor gives no value, while the string setters
   * receive null.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, ShareSetConfigInfo model) {
    model.setUserTel(cursor.getStringOrDefault("userTel"));
    model.setFormUuid(cursor.getStringOrDefault("formUuid"));
    model.setRecordUuid(cursor.getStringOrDefault("recordUuid"));
    model.setPage(cursor.getIntOrDefault("page"));
    model.setSHARESCONFIG_PASSWORD(cursor.getStringOrDefault("SHARESCONFIG_PASSWORD"));
    model.setSHARESCONFIG_EXPIRETIME(cursor.getStringOrDefault("SHARESCONFIG_EXPIRETIME"));
  }

  /**
   * Matches on the four key columns only, so a row with the same key but a different password or
   * expiry time still counts as existing.
   */
  @Override
  public final boolean exists(ShareSetConfigInfo model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(ShareSetConfigInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * page.eq boxes the int, so page 0 matches only rows whose page is 0. It does not match rows
   * with a NULL page.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(ShareSetConfigInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(userTel.eq(model.getUserTel()));
    clause.and(formUuid.eq(model.getFormUuid()));
    clause.and(recordUuid.eq(model.getRecordUuid()));
    clause.and(page.eq(model.getPage()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ShareSetConfigInfo`(`userTel`,`formUuid`,`recordUuid`,`page`,`SHARESCONFIG_PASSWORD`,`SHARESCONFIG_EXPIRETIME`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // SHARESCONFIG_PASSWORD is NOT NULL ON CONFLICT FAIL, so an insert or update that binds null
    // there fails. The composite key allows one row per userTel, formUuid, recordUuid and page
    // combination.
    return "CREATE TABLE IF NOT EXISTS `ShareSetConfigInfo`(`userTel` TEXT, `formUuid` TEXT, `recordUuid` TEXT, `page` INTEGER, `SHARESCONFIG_PASSWORD` TEXT NOT NULL ON CONFLICT FAIL, `SHARESCONFIG_EXPIRETIME` TEXT, PRIMARY KEY(`userTel`, `formUuid`, `recordUuid`, `page`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ShareSetConfigInfo` WHERE `userTel`=? AND `formUuid`=? AND `recordUuid`=? AND `page`=?";
  }

  @Override
  public final String getTableName() {
    return "`ShareSetConfigInfo`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The SET list also rewrites the four key columns, but with the values the WHERE clause
    // matched, so the key is left as it was.
    return "UPDATE `ShareSetConfigInfo` SET `userTel`=?,`formUuid`=?,`recordUuid`=?,`page`=?,`SHARESCONFIG_PASSWORD`=?,`SHARESCONFIG_EXPIRETIME`=? WHERE `userTel`=? AND `formUuid`=? AND `recordUuid`=? AND `page`=?";
  }
}
