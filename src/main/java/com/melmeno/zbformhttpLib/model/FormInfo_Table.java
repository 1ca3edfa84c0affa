/*
 * Maps FormInfo objects to and from a SQLite table called FormInfo through DBFlow's ModelAdapter,
 * with 35 columns and a composite primary key of userTel and uuid. The static Property constants
 * name each column, and they back both typed conditions and the column-name lookup in getProperty.
 * The bind methods fill the ? placeholders of the SQL strings returned by the query methods, and
 * loadFromCursor copies a result row back into a FormInfo. The column order in
 * ALL_COLUMN_PROPERTIES, the insert and update SQL, the creation query and the bind indices all
 * agree, so a column added or moved in one place has to be changed in every one of them.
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
 * 数据库表生成对象
 */
public final class FormInfo_Table extends ModelAdapter<FormInfo> {

    /**
     * Each Property pairs FormInfo with one column name and is used to build typed SQL conditions,
     * such as userTel.eq(...) in getPrimaryConditionClause. Together, userTel and uuid form the
     * table's primary key.
     */
    public static final Property<String> userTel = new Property<String>(FormInfo.class, "userTel");

    public static final Property<String> uuid = new Property<String>(FormInfo.class, "uuid");

    public static final Property<String> authorization = new Property<String>(FormInfo.class, "authorization");

    public static final Property<String> comeFrom = new Property<String>(FormInfo.class, "comeFrom");

    public static final Property<String> coverUrl = new Property<String>(FormInfo.class, "coverUrl");

    public static final Property<String> createDate = new Property<String>(FormInfo.class, "createDate");

    public static final Property<String> createUser = new Property<String>(FormInfo.class, "createUser");

    public static final Property<String> printStartAddress = new Property<String>(FormInfo.class, "printStartAddress");

    public static final Property<String> printEndAddress = new Property<String>(FormInfo.class, "printEndAddress");

    public static final Property<String> deploy = new Property<String>(FormInfo.class, "deploy");

    public static final Property<String> deployTime = new Property<String>(FormInfo.class, "deployTime");

    public static final Property<String> enable = new Property<String>(FormInfo.class, "enable");

    public static final Property<String> fileUrl = new Property<String>(FormInfo.class, "fileUrl");

    public static final Property<String> conf = new Property<String>(FormInfo.class, "conf");

    public static final Property<String> formLayout = new Property<String>(FormInfo.class, "formLayout");

    public static final Property<String> groupCode = new Property<String>(FormInfo.class, "groupCode");

    public static final Property<String> groupFullName = new Property<String>(FormInfo.class, "groupFullName");

    public static final Property<String> id = new Property<String>(FormInfo.class, "id");

    public static final Property<String> modifyDate = new Property<String>(FormInfo.class, "modifyDate");

    public static final Property<String> modifyUser = new Property<String>(FormInfo.class, "modifyUser");

    public static final Property<String> name = new Property<String>(FormInfo.class, "name");

    public static final Property<String> pageHeight = new Property<String>(FormInfo.class, "pageHeight");

    public static final Property<String> pageWidth = new Property<String>(FormInfo.class, "pageWidth");

    /**
     * pages is one of only four Integer properties, along with headPageCount, endPageCount and
     * showPages. These are stored as INTEGER columns and bound with bindLong. Every other column
     * is TEXT.
     */
    public static final Property<Integer> pages = new Property<Integer>(FormInfo.class, "pages");

    public static final Property<String> paperSize = new Property<String>(FormInfo.class, "paperSize");

    public static final Property<String> printId = new Property<String>(FormInfo.class, "printId");

    public static final Property<String> printState = new Property<String>(FormInfo.class, "printState");

    public static final Property<String> size = new Property<String>(FormInfo.class, "size");

    public static final Property<String> using = new Property<String>(FormInfo.class, "using");

    public static final Property<Integer> headPageCount = new Property<Integer>(FormInfo.class, "headPageCount");

    public static final Property<Integer> endPageCount = new Property<Integer>(FormInfo.class, "endPageCount");

    public static final Property<Integer> showPages = new Property<Integer>(FormInfo.class, "showPages");

    public static final Property<String> showPagesStartAddress = new Property<String>(FormInfo.class, "showPagesStartAddress");

    public static final Property<String> showPagesEndAddress = new Property<String>(FormInfo.class, "showPagesEndAddress");

    public static final Property<String> endPageStartAddress = new Property<String>(FormInfo.class, "endPageStartAddress");

    /**
     * Holds all 35 properties in the same order as the insert and update column lists and as bind
     * indices 1 to 35. getAllColumnProperties returns this same array, so every caller shares it.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userTel,uuid,authorization,comeFrom,coverUrl,createDate,createUser,printStartAddress,printEndAddress,deploy,deployTime,enable,fileUrl,conf,formLayout,groupCode,groupFullName,id,modifyDate,modifyUser,name,pageHeight,pageWidth,pages,paperSize,printId,printState,size,using,headPageCount,endPageCount,showPages,showPagesStartAddress,showPagesEndAddress,endPageStartAddress};

    /**
     * Keeps the database definition through the superclass. DBFlow uses it to find the database
     * this table belongs to.
     */
    public FormInfo_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<FormInfo> getModelClass() {
        return FormInfo.class;
    }

    @Override
    public final FormInfo newInstance() {
        return new FormInfo();
    }

    @Override
    public final Property getProperty(String columnName) {
        // The case labels are all backtick-quoted, so the name is first passed through
        // quoteIfNeeded. For example, "name" becomes "`name`" and returns the name property, and
        // an already-quoted "`name`" lands on the same case.
        final String quoteIfNeeded = QueryBuilder.quoteIfNeeded(columnName);
        switch (quoteIfNeeded) {
            case "`userTel`":
                return userTel;

            case "`uuid`":
                return uuid;

            case "`authorization`":
                return authorization;

            case "`comeFrom`":
                return comeFrom;

            case "`coverUrl`":
                return coverUrl;

            case "`createDate`":
                return createDate;

            case "`createUser`":
                return createUser;

            case "`printStartAddress`":
                return printStartAddress;

            case "`printEndAddress`":
                return printEndAddress;

            case "`deploy`":
                return deploy;

            case "`deployTime`":
                return deployTime;

            case "`enable`":
                return enable;

            case "`fileUrl`":
                return fileUrl;

            case "`conf`":
                return conf;

            case "`formLayout`":
                return formLayout;

            case "`groupCode`":
                return groupCode;

            case "`groupFullName`":
                return groupFullName;

            case "`id`":
                return id;

            case "`modifyDate`":
                return modifyDate;

            case "`modifyUser`":
                return modifyUser;

            case "`name`":
                return name;

            case "`pageHeight`":
                return pageHeight;

            case "`pageWidth`":
                return pageWidth;

            case "`pages`":
                return pages;

            case "`paperSize`":
                return paperSize;

            case "`printId`":
                return printId;

            case "`printState`":
                return printState;

            case "`size`":
                return size;

            case "`using`":
                return using;

            case "`headPageCount`":
                return headPageCount;

            case "`endPageCount`":
                return endPageCount;

            case "`showPages`":
                return showPages;

            case "`showPagesStartAddress`":
                return showPagesStartAddress;

            case "`showPagesEndAddress`":
                return showPagesEndAddress;

            case "`endPageStartAddress`":
                return endPageStartAddress;

            // The switch on strings is case-sensitive, so "UserTel" or a column from another table
            // ends here with an IllegalArgumentException instead of returning null.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, FormInfo model) {
        values.put("`userTel`", model.getUserTel());
        values.put("`uuid`", model.getUuid());
        values.put("`authorization`", model.getAuthorization());
        values.put("`comeFrom`", model.getComeFrom());
        values.put("`coverUrl`", model.getCoverUrl());
        values.put("`createDate`", model.getCreateDate());
        values.put("`createUser`", model.getCreateUser());
        values.put("`printStartAddress`", model.getPrintStartAddress());
        values.put("`printEndAddress`", model.getPrintEndAddress());
        values.put("`deploy`", model.getDeploy());
        values.put("`deployTime`", model.getDeployTime());
        values.put("`enable`", model.getEnable());
        values.put("`fileUrl`", model.getFileUrl());
        values.put("`conf`", model.getConf());
        values.put("`formLayout`", model.getFormLayout());
        values.put("`groupCode`", model.getGroupCode());
        values.put("`groupFullName`", model.getGroupFullName());
        values.put("`id`", model.getId());
        values.put("`modifyDate`", model.getModifyDate());
        values.put("`modifyUser`", model.getModifyUser());
        values.put("`name`", model.getName());
        values.put("`pageHeight`", model.getPageHeight());
        values.put("`pageWidth`", model.getPageWidth());
        values.put("`pages`", model.getPages());
        values.put("`paperSize`", model.getPaperSize());
        values.put("`printId`", model.getPrintId());
        values.put("`printState`", model.getPrintState());
        values.put("`size`", model.getSize());
        values.put("`using`", model.getUsing());
        values.put("`headPageCount`", model.getHeadPageCount());
        values.put("`endPageCount`", model.getEndPageCount());
        values.put("`showPages`", model.getShowPages());
        values.put("`showPagesStartAddress`", model.getShowPagesStartAddress());
        values.put("`showPagesEndAddress`", model.getShowPagesEndAddress());
        values.put("`endPageStartAddress`", model.getEndPageStartAddress());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, FormInfo model, int start) {
        statement.bindStringOrNull(1 + start, model.getUserTel());
        statement.bindStringOrNull(2 + start, model.getUuid());
        statement.bindStringOrNull(3 + start, model.getAuthorization());
        statement.bindStringOrNull(4 + start, model.getComeFrom());
        statement.bindStringOrNull(5 + start, model.getCoverUrl());
        statement.bindStringOrNull(6 + start, model.getCreateDate());
        statement.bindStringOrNull(7 + start, model.getCreateUser());
        statement.bindStringOrNull(8 + start, model.getPrintStartAddress());
        statement.bindStringOrNull(9 + start, model.getPrintEndAddress());
        statement.bindStringOrNull(10 + start, model.getDeploy());
        statement.bindStringOrNull(11 + start, model.getDeployTime());
        statement.bindStringOrNull(12 + start, model.getEnable());
        statement.bindStringOrNull(13 + start, model.getFileUrl());
        statement.bindStringOrNull(14 + start, model.getConf());
        statement.bindStringOrNull(15 + start, model.getFormLayout());
        statement.bindStringOrNull(16 + start, model.getGroupCode());
        statement.bindStringOrNull(17 + start, model.getGroupFullName());
        statement.bindStringOrNull(18 + start, model.getId());
        statement.bindStringOrNull(19 + start, model.getModifyDate());
        statement.bindStringOrNull(20 + start, model.getModifyUser());
        statement.bindStringOrNull(21 + start, model.getName());
        statement.bindStringOrNull(22 + start, model.getPageHeight());
        statement.bindStringOrNull(23 + start, model.getPageWidth());
        // pages takes position 24 and is bound as a long, matching its INTEGER column. Positions
        // 30 to 32 are handled the same way for the three page-count columns.
        statement.bindLong(24 + start, model.getPages());
        statement.bindStringOrNull(25 + start, model.getPaperSize());
        statement.bindStringOrNull(26 + start, model.getPrintId());
        statement.bindStringOrNull(27 + start, model.getPrintState());
        statement.bindStringOrNull(28 + start, model.getSize());
        statement.bindStringOrNull(29 + start, model.getUsing());
        statement.bindLong(30 + start, model.getHeadPageCount());
        statement.bindLong(31 + start, model.getEndPageCount());
        statement.bindLong(32 + start, model.getShowPages());
        statement.bindStringOrNull(33 + start, model.getShowPagesStartAddress());
        statement.bindStringOrNull(34 + start, model.getShowPagesEndAddress());
        statement.bindStringOrNull(35 + start, model.getEndPageStartAddress());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, FormInfo model) {
        statement.bindStringOrNull(1, model.getUserTel());
        statement.bindStringOrNull(2, model.getUuid());
        statement.bindStringOrNull(3, model.getAuthorization());
        statement.bindStringOrNull(4, model.getComeFrom());
        statement.bindStringOrNull(5, model.getCoverUrl());
        statement.bindStringOrNull(6, model.getCreateDate());
        statement.bindStringOrNull(7, model.getCreateUser());
        statement.bindStringOrNull(8, model.getPrintStartAddress());
        statement.bindStringOrNull(9, model.getPrintEndAddress());
        statement.bindStringOrNull(10, model.getDeploy());
        statement.bindStringOrNull(11, model.getDeployTime());
        statement.bindStringOrNull(12, model.getEnable());
        statement.bindStringOrNull(13, model.getFileUrl());
        statement.bindStringOrNull(14, model.getConf());
        statement.bindStringOrNull(15, model.getFormLayout());
        statement.bindStringOrNull(16, model.getGroupCode());
        statement.bindStringOrNull(17, model.getGroupFullName());
        statement.bindStringOrNull(18, model.getId());
        statement.bindStringOrNull(19, model.getModifyDate());
        statement.bindStringOrNull(20, model.getModifyUser());
        statement.bindStringOrNull(21, model.getName());
        statement.bindStringOrNull(22, model.getPageHeight());
        statement.bindStringOrNull(23, model.getPageWidth());
        statement.bindLong(24, model.getPages());
        statement.bindStringOrNull(25, model.getPaperSize());
        statement.bindStringOrNull(26, model.getPrintId());
        statement.bindStringOrNull(27, model.getPrintState());
        statement.bindStringOrNull(28, model.getSize());
        statement.bindStringOrNull(29, model.getUsing());
        statement.bindLong(30, model.getHeadPageCount());
        statement.bindLong(31, model.getEndPageCount());
        statement.bindLong(32, model.getShowPages());
        statement.bindStringOrNull(33, model.getShowPagesStartAddress());
        statement.bindStringOrNull(34, model.getShowPagesEndAddress());
        statement.bindStringOrNull(35, model.getEndPageStartAddress());
        // These two binds fill the WHERE userTel=? AND uuid=? part of the update. They must stay
        // in the same order as the key columns in that clause.
        statement.bindStringOrNull(36, model.getUserTel());
        statement.bindStringOrNull(37, model.getUuid());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, FormInfo model) {
        statement.bindStringOrNull(1, model.getUserTel());
        statement.bindStringOrNull(2, model.getUuid());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, FormInfo model) {
        model.setUserTel(cursor.getStringOrDefault("userTel"));
        model.setUuid(cursor.getStringOrDefault("uuid"));
        model.setAuthorization(cursor.getStringOrDefault("authorization"));
        model.setComeFrom(cursor.getStringOrDefault("comeFrom"));
        model.setCoverUrl(cursor.getStringOrDefault("coverUrl"));
        model.setCreateDate(cursor.getStringOrDefault("createDate"));
        model.setCreateUser(cursor.getStringOrDefault("createUser"));
        model.setPrintStartAddress(cursor.getStringOrDefault("printStartAddress"));
        model.setPrintEndAddress(cursor.getStringOrDefault("printEndAddress"));
        model.setDeploy(cursor.getStringOrDefault("deploy"));
        model.setDeployTime(cursor.getStringOrDefault("deployTime"));
        model.setEnable(cursor.getStringOrDefault("enable"));
        model.setFileUrl(cursor.getStringOrDefault("fileUrl"));
        model.setConf(cursor.getStringOrDefault("conf"));
        model.setFormLayout(cursor.getStringOrDefault("formLayout"));
        model.setGroupCode(cursor.getStringOrDefault("groupCode"));
        model.setGroupFullName(cursor.getStringOrDefault("groupFullName"));
        model.setId(cursor.getStringOrDefault("id"));
        model.setModifyDate(cursor.getStringOrDefault("modifyDate"));
        model.setModifyUser(cursor.getStringOrDefault("modifyUser"));
        model.setName(cursor.getStringOrDefault("name"));
        model.setPageHeight(cursor.getStringOrDefault("pageHeight"));
        model.setPageWidth(cursor.getStringOrDefault("pageWidth"));
        model.setPages(cursor.getIntOrDefault("pages"));
        model.setPaperSize(cursor.getStringOrDefault("paperSize"));
        model.setPrintId(cursor.getStringOrDefault("printId"));
        model.setPrintState(cursor.getStringOrDefault("printState"));
        model.setSize(cursor.getStringOrDefault("size"));
        model.setUsing(cursor.getStringOrDefault("using"));
        model.setHeadPageCount(cursor.getIntOrDefault("headPageCount"));
        model.setEndPageCount(cursor.getIntOrDefault("endPageCount"));
        model.setShowPages(cursor.getIntOrDefault("showPages"));
        model.setShowPagesStartAddress(cursor.getStringOrDefault("showPagesStartAddress"));
        model.setShowPagesEndAddress(cursor.getStringOrDefault("showPagesEndAddress"));
        model.setEndPageStartAddress(cursor.getStringOrDefault("endPageStartAddress"));
    }

    @Override
    public final boolean exists(FormInfo model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf()
        .from(FormInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(FormInfo model) {
        // Builds userTel = ? AND uuid = ? from the model's current key values. Only these two
        // columns decide row identity, so two models that differ in any other field but share both
        // keys refer to the same row.
        final OperatorGroup clause = OperatorGroup.clause();
        clause.and(userTel.eq(model.getUserTel()));
        clause.and(uuid.eq(model.getUuid()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `FormInfo`(`userTel`,`uuid`,`authorization`,`comeFrom`,`coverUrl`,`createDate`,`createUser`,`printStartAddress`,`printEndAddress`,`deploy`,`deployTime`,`enable`,`fileUrl`,`conf`,`formLayout`,`groupCode`,`groupFullName`,`id`,`modifyDate`,`modifyUser`,`name`,`pageHeight`,`pageWidth`,`pages`,`paperSize`,`printId`,`printState`,`size`,`using`,`headPageCount`,`endPageCount`,`showPages`,`showPagesStartAddress`,`showPagesEndAddress`,`endPageStartAddress`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `FormInfo`(`userTel` TEXT, `uuid` TEXT, `authorization` TEXT, `comeFrom` TEXT, `coverUrl` TEXT, `createDate` TEXT, `createUser` TEXT, `printStartAddress` TEXT, `printEndAddress` TEXT, `deploy` TEXT, `deployTime` TEXT, `enable` TEXT, `fileUrl` TEXT, `conf` TEXT, `formLayout` TEXT, `groupCode` TEXT, `groupFullName` TEXT, `id` TEXT, `modifyDate` TEXT, `modifyUser` TEXT, `name` TEXT, `pageHeight` TEXT, `pageWidth` TEXT, `pages` INTEGER, `paperSize` TEXT, `printId` TEXT, `printState` TEXT, `size` TEXT, `using` TEXT, `headPageCount` INTEGER, `endPageCount` INTEGER, `showPages` INTEGER, `showPagesStartAddress` TEXT, `showPagesEndAddress` TEXT, `endPageStartAddress` TEXT, PRIMARY KEY(`userTel`, `uuid`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `FormInfo` WHERE `userTel`=? AND `uuid`=?";
    }

    @Override
    public final String getTableName() {
        return "`FormInfo`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `FormInfo` SET `userTel`=?,`uuid`=?,`authorization`=?,`comeFrom`=?,`coverUrl`=?,`createDate`=?,`createUser`=?,`printStartAddress`=?,`printEndAddress`=?,`deploy`=?,`deployTime`=?,`enable`=?,`fileUrl`=?,`conf`=?,`formLayout`=?,`groupCode`=?,`groupFullName`=?,`id`=?,`modifyDate`=?,`modifyUser`=?,`name`=?,`pageHeight`=?,`pageWidth`=?,`pages`=?,`paperSize`=?,`printId`=?,`printState`=?,`size`=?,`using`=?,`headPageCount`=?,`endPageCount`=?,`showPages`=?,`showPagesStartAddress`=?,`showPagesEndAddress`=?,`endPageStartAddress`=? WHERE `userTel`=? AND `uuid`=?";
    }
}
