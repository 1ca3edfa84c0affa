/*
 * Maps UserInfo objects to the `UserInfo` table and back, for DBFlow's ModelAdapter. The table has
 * five TEXT columns and is keyed by userTel alone. Fields are read through the model's getters and
 * written through its setters. Each bind method follows the placeholder order of the matching SQL
 * string below. userTel alone picks the row for exists, deletes and updates.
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

public final class UserInfo_Table extends ModelAdapter<UserInfo> {
  /**
   * Represents the column: `UserInfo`.`userTel`
   */
  public static final Property<String> userTel = new Property<String>(UserInfo.class, "userTel");

  /**
   * Represents the column: `UserInfo`.`userName`
   */
  public static final Property<String> userName = new Property<String>(UserInfo.class, "userName");

  /**
   * Represents the column: `UserInfo`.`userUrl`
   */
  public static final Property<String> userUrl = new Property<String>(UserInfo.class, "userUrl");

  /**
   * Represents the column: `UserInfo`.`userToken`
   */
  public static final Property<String> userToken = new Property<String>(UserInfo.class, "userToken");

  /**
   * Represents the column: `UserInfo`.`userEmail`
   */
  public static final Property<String> userEmail = new Property<String>(UserInfo.class, "userEmail");

  /**
   * Same order as the INSERT column list in getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userTel,userName,userUrl,userToken,userEmail};

  public UserInfo_Table(final DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UserInfo> getModelClass() {
    return UserInfo.class;
  }

  @Override
  public final UserInfo newInstance() {
    return new UserInfo();
  }

  /**
   * A bare name gets backticks from quoteIfNeeded before matching, so "userToken" and
   * "`userToken`" both work. Unknown or differently cased names throw IllegalArgumentException.
   */
  @Override
  public final Property getProperty(final String name) {
    String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`userTel`":  {
        return userTel;
      }
      case "`userName`":  {
        return userName;
      }
      case "`userUrl`":  {
        return userUrl;
      }
      case "`userToken`":  {
        return userToken;
      }
      case "`userEmail`":  {
        return userEmail;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UserInfo model) {
    values.put("`userTel`", model.getUserTel());
    values.put("`userName`", model.getUserName());
    values.put("`userUrl`", model.getUserUrl());
    values.put("`userToken`", model.getUserToken());
    values.put("`userEmail`", model.getUserEmail());
  }

  /**
   * With start 0, userTel binds to index 1 and userEmail to index 5.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserInfo model,
      int start) {
    statement.bindStringOrNull(1 + start, model.getUserTel());
    statement.bindStringOrNull(2 + start, model.getUserName());
    statement.bindStringOrNull(3 + start, model.getUserUrl());
    statement.bindStringOrNull(4 + start, model.getUserToken());
    statement.bindStringOrNull(5 + start, model.getUserEmail());
  }

  /**
   * Indices 1 to 5 fill the SET list and index 6 is the WHERE key, both from the same model.
   * Changing userTel and then updating therefore looks for a row under the new number rather than
   * moving the old row.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, UserInfo model) {
    statement.bindStringOrNull(1, model.getUserTel());
    statement.bindStringOrNull(2, model.getUserName());
    statement.bindStringOrNull(3, model.getUserUrl());
    statement.bindStringOrNull(4, model.getUserToken());
    statement.bindStringOrNull(5, model.getUserEmail());
    statement.bindStringOrNull(6, model.getUserTel());
  }

  /**
   * One placeholder, since the table is keyed by userTel alone.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, UserInfo model) {
    statement.bindStringOrNull(1, model.getUserTel());
  }

  /**
   * Looks columns up by name, and any column the cursor gives no value for sets the matching field
   * to null.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, UserInfo model) {
    model.setUserTel(cursor.getStringOrDefault("userTel"));
    model.setUserName(cursor.getStringOrDefault("userName"));
    model.setUserUrl(cursor.getStringOrDefault("userUrl"));
    model.setUserToken(cursor.getStringOrDefault("userToken"));
    model.setUserEmail(cursor.getStringOrDefault("userEmail"));
  }

  /**
   * Counts rows with the model's userTel, whatever the other fields hold.
   */
  @Override
  public final boolean exists(UserInfo model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(UserInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * A single equality on userTel, which is enough because it is the whole primary key.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(UserInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(userTel.eq(model.getUserTel()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `UserInfo`(`userTel`,`userName`,`userUrl`,`userToken`,`userEmail`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // With userTel as the sole key, the table holds at most one row per userTel value.
    return "CREATE TABLE IF NOT EXISTS `UserInfo`(`userTel` TEXT, `userName` TEXT, `userUrl` TEXT, `userToken` TEXT, `userEmail` TEXT, PRIMARY KEY(`userTel`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserInfo` WHERE `userTel`=?";
  }

  @Override
  public final String getTableName() {
    return "`UserInfo`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // userTel is set to the same value the WHERE clause matched, so it stays unchanged.
    return "UPDATE `UserInfo` SET `userTel`=?,`userName`=?,`userUrl`=?,`userToken`=?,`userEmail`=? WHERE `userTel`=?";
  }
}
