/*
 * Maps CloudLocalStrokeInfo objects to the 14 columns of a table that has no primary key, for
 * greenDAO's generic insert, query and delete code. Properties fixes each field's ordinal, which
 * is both its cursor column offset and its statement bind index minus one. createTable, both
 * bindValues overloads and both readEntity overloads must keep that same column order. Every key
 * method answers null or false, so rows are identified only through the unique index on
 * STROKE_XYTIME_HASH_CODE, which the manager queries directly.
 */
package com.melmeno.cloudmagicpenlocalstrokeinfolibrary.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CLOUD_LOCAL_STROKE_INFO".
 */
public class CloudLocalStrokeInfoDao extends AbstractDao<CloudLocalStrokeInfo, Void> {

    /**
     * This constant must equal the quoted table name written literally in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "CLOUD_LOCAL_STROKE_INFO";

    /**
     * Properties of entity CloudLocalStrokeInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are the ordinal, the Java type, the field name, whether the field is the
         * primary key (false for every property here) and the column name.
         */
        public final static Property StrokeXYTimeHashCode = new Property(0, String.class, "strokeXYTimeHashCode", false, "STROKE_XYTIME_HASH_CODE");
        public final static Property Tagtime = new Property(1, String.class, "tagtime", false, "TAGTIME");
        /**
         * This is the only NOT NULL column, matching its primitive long type, so readers call
         * getLong without a null check.
         */
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Userid = new Property(3, String.class, "userid", false, "USERID");
        public final static Property Formid = new Property(4, String.class, "formid", false, "FORMID");
        public final static Property Recordid = new Property(5, String.class, "recordid", false, "RECORDID");
        /**
         * Page and the three id fields are TEXT, so the manager's equality filters compare
         * strings.
         */
        public final static Property Page = new Property(6, String.class, "page", false, "PAGE");
        public final static Property PageAddress = new Property(7, String.class, "pageAddress", false, "PAGE_ADDRESS");
        public final static Property StrokeTime = new Property(8, String.class, "strokeTime", false, "STROKE_TIME");
        public final static Property X = new Property(9, String.class, "x", false, "X");
        public final static Property Y = new Property(10, String.class, "y", false, "Y");
        public final static Property PenSid = new Property(11, String.class, "penSid", false, "PEN_SID");
        public final static Property PenMac = new Property(12, String.class, "penMac", false, "PEN_MAC");
        public final static Property StrokeXY = new Property(13, String.class, "strokeXY", false, "STROKE_XY");
    }


    public CloudLocalStrokeInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession builds the DAO with this constructor, passing its cloned config and itself.
     */
    public CloudLocalStrokeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix also guards the unique index, so repeating createTable(db, true) leaves
        // both the table and the index in place.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY, so a row is reached only through SQLite's implicit
        // rowid or the hash index. SQLite treats NULLs in a unique index as distinct, so rows
        // without a hash are never deduplicated.
        db.execSQL("CREATE TABLE " + constraint + "\"CLOUD_LOCAL_STROKE_INFO\" (" + //
                "\"STROKE_XYTIME_HASH_CODE\" TEXT," + // 0: strokeXYTimeHashCode
                "\"TAGTIME\" TEXT," + // 1: tagtime
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 2: timestamp
                "\"USERID\" TEXT," + // 3: userid
                "\"FORMID\" TEXT," + // 4: formid
                "\"RECORDID\" TEXT," + // 5: recordid
                "\"PAGE\" TEXT," + // 6: page
                "\"PAGE_ADDRESS\" TEXT," + // 7: pageAddress
                "\"STROKE_TIME\" TEXT," + // 8: strokeTime
                "\"X\" TEXT," + // 9: x
                "\"Y\" TEXT," + // 10: y
                "\"PEN_SID\" TEXT," + // 11: penSid
                "\"PEN_MAC\" TEXT," + // 12: penMac
                "\"STROKE_XY\" TEXT);"); // 13: strokeXY
        // 创建唯一键`strokeXYTimeHashCode`，保证不能存入相同的数据
        db.execSQL("CREATE UNIQUE INDEX " +constraint+"IDX_CLOUD_LOCAL_STROKE_INFO_STROKE_XYTIME_HASH_CODE ON \"CLOUD_LOCAL_STROKE_INFO\"" +
                " (\"STROKE_XYTIME_HASH_CODE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes along with it, so the unique index needs no statement of
        // its own.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUD_LOCAL_STROKE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudLocalStrokeInfo entity) {
        // The statement is reused across entities and null fields skip their bind. Without this
        // clearing, a null field would inherit the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        String strokeXYTimeHashCode = entity.getStrokeXYTimeHashCode();
        if (strokeXYTimeHashCode != null) {
            // Bind indexes start at 1, so ordinal 0 binds at index 1 and strokeXY, ordinal 13,
            // binds at index 14.
            stmt.bindString(1, strokeXYTimeHashCode);
        }
 
        String tagtime = entity.getTagtime();
        if (tagtime != null) {
            stmt.bindString(2, tagtime);
        }
        // Timestamp is bound unconditionally because its getter returns a primitive long.
        stmt.bindLong(3, entity.getTimestamp());
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(4, userid);
        }
 
        String formid = entity.getFormid();
        if (formid != null) {
            stmt.bindString(5, formid);
        }
 
        String recordid = entity.getRecordid();
        if (recordid != null) {
            stmt.bindString(6, recordid);
        }
 
        String page = entity.getPage();
        if (page != null) {
            stmt.bindString(7, page);
        }
 
        String pageAddress = entity.getPageAddress();
        if (pageAddress != null) {
            stmt.bindString(8, pageAddress);
        }
 
        String strokeTime = entity.getStrokeTime();
        if (strokeTime != null) {
            stmt.bindString(9, strokeTime);
        }
 
        String x = entity.getX();
        if (x != null) {
            stmt.bindString(10, x);
        }
 
        String y = entity.getY();
        if (y != null) {
            stmt.bindString(11, y);
        }
 
        String penSid = entity.getPenSid();
        if (penSid != null) {
            stmt.bindString(12, penSid);
        }
 
        String penMac = entity.getPenMac();
        if (penMac != null) {
            stmt.bindString(13, penMac);
        }
 
        String strokeXY = entity.getStrokeXY();
        if (strokeXY != null) {
            stmt.bindString(14, strokeXY);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudLocalStrokeInfo entity) {
        // This overload repeats the DatabaseStatement mapping for the framework SQLiteStatement,
        // so both must change together when a column is added.
        stmt.clearBindings();
 
        String strokeXYTimeHashCode = entity.getStrokeXYTimeHashCode();
        if (strokeXYTimeHashCode != null) {
            stmt.bindString(1, strokeXYTimeHashCode);
        }
 
        String tagtime = entity.getTagtime();
        if (tagtime != null) {
            stmt.bindString(2, tagtime);
        }
        stmt.bindLong(3, entity.getTimestamp());
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(4, userid);
        }
 
        String formid = entity.getFormid();
        if (formid != null) {
            stmt.bindString(5, formid);
        }
 
        String recordid = entity.getRecordid();
        if (recordid != null) {
            stmt.bindString(6, recordid);
        }
 
        String page = entity.getPage();
        if (page != null) {
            stmt.bindString(7, page);
        }
 
        String pageAddress = entity.getPageAddress();
        if (pageAddress != null) {
            stmt.bindString(8, pageAddress);
        }
 
        String strokeTime = entity.getStrokeTime();
        if (strokeTime != null) {
            stmt.bindString(9, strokeTime);
        }
 
        String x = entity.getX();
        if (x != null) {
            stmt.bindString(10, x);
        }
 
        String y = entity.getY();
        if (y != null) {
            stmt.bindString(11, y);
        }
 
        String penSid = entity.getPenSid();
        if (penSid != null) {
            stmt.bindString(12, penSid);
        }
 
        String penMac = entity.getPenMac();
        if (penMac != null) {
            stmt.bindString(13, penMac);
        }
 
        String strokeXY = entity.getStrokeXY();
        if (strokeXY != null) {
            stmt.bindString(14, strokeXY);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is nothing to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public CloudLocalStrokeInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, and each column is read
        // at offset plus its ordinal; for example, page is read at offset + 6. SQL NULL becomes
        // Java null.
        CloudLocalStrokeInfo entity = new CloudLocalStrokeInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // strokeXYTimeHashCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tagtime
            cursor.getLong(offset + 2), // timestamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // formid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // recordid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // page
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pageAddress
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // strokeTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // x
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // y
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // penSid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // penMac
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // strokeXY
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CloudLocalStrokeInfo entity, int offset) {
        // Every field is overwritten, including fields that become null, so the entity ends up
        // matching the row exactly.
        entity.setStrokeXYTimeHashCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTagtime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
        entity.setUserid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFormid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRecordid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPageAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStrokeTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setX(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setY(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPenSid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPenMac(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStrokeXY(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(CloudLocalStrokeInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(CloudLocalStrokeInfo entity) {
        // No entity carries a key, and the rowid from an insert is not written back into the
        // entity either.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(CloudLocalStrokeInfo entity) {
        // This answers false for every entity, so the manager changes and removes rows through
        // queries on the hash column.
        return false;
    }
}
