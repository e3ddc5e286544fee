/*
 * Maps each JSProtocolExecuteResultEntity to one row of a nine-column SQLite table through
 * greenDAO's AbstractDao. The primary key is a text SN supplied by the caller. createTable and
 * dropTable manage the schema. The two bindValues overloads write an entity into statement
 * parameters, and readKey and the two readEntity methods read a cursor row back. All of them share
 * the column order fixed by the Properties ordinals: ordinal n is cursor column offset + n and
 * statement parameter n + 1. Because SQLite does not generate the key, updateKeyAfterInsert
 * returns the entity's own SN rather than the row id.
 */
package com.dorsanix.client.component.databases;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorsanix.client.component.databases.bean.JSProtocolExecuteResultEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "dorsanix_jsprotocol_result_entity".
 */
public class JSProtocolExecuteResultEntityDao extends AbstractDao<JSProtocolExecuteResultEntity, String> {

    /**
     * createTable and dropTable repeat this name as a literal instead of using the constant, so a
     * rename must change all three places.
     */
    public static final String TABLENAME = "dorsanix_jsprotocol_result_entity";

    /**
     * Properties of entity JSProtocolExecuteResultEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 give each column's position. The fourth argument marks SN as the primary
         * key, and the last argument is the column name used in SQL.
         */
        public final static Property Sn = new Property(0, String.class, "sn", true, "SN");
        public final static Property ExecuteData = new Property(1, String.class, "executeData", false, "EXECUTE_DATA");
        /**
         * UploadFlag, EndTime and StartTime have primitive types, so the entity can never hold
         * null for them, and their columns are declared NOT NULL.
         */
        public final static Property UploadFlag = new Property(2, int.class, "uploadFlag", false, "UPLOAD_FLAG");
        public final static Property EndTime = new Property(3, long.class, "endTime", false, "END_TIME");
        public final static Property StartTime = new Property(4, long.class, "startTime", false, "START_TIME");
        public final static Property ResultData = new Property(5, String.class, "resultData", false, "RESULT_DATA");
        public final static Property Command = new Property(6, String.class, "command", false, "COMMAND");
        public final static Property H5Ver = new Property(7, String.class, "h5Ver", false, "H5_VER");
        public final static Property H5PackageName = new Property(8, String.class, "h5PackageName", false, "H5_PACKAGE_NAME");
    }


    public JSProtocolExecuteResultEntityDao(DaoConfig config) {
        super(config);
    }
    
    public JSProtocolExecuteResultEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the keyword apart from the quoted name. With true the SQL reads
        // CREATE TABLE IF NOT EXISTS "...". With false, a second call fails because the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Keep this column order in step with the Properties ordinals and with the indexes in
        // bindValues and readEntity. Reordering one without the others shifts values into the
        // wrong columns.
        db.execSQL("CREATE TABLE " + constraint + "\"dorsanix_jsprotocol_result_entity\" (" + //
                "\"SN\" TEXT PRIMARY KEY NOT NULL ," + // 0: sn
                "\"EXECUTE_DATA\" TEXT," + // 1: executeData
                "\"UPLOAD_FLAG\" INTEGER NOT NULL," + // 2: uploadFlag
                "\"END_TIME\" INTEGER NOT NULL," + // 3: endTime
                "\"START_TIME\" INTEGER NOT NULL," + // 4: startTime
                "\"RESULT_DATA\" TEXT," + // 5: resultData
                "\"COMMAND\" TEXT," + // 6: command
                "\"H5_VER\" TEXT," + // 7: h5Ver
                "\"H5_PACKAGE_NAME\" TEXT );"); // 8: h5PackageName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"dorsanix_jsprotocol_result_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JSProtocolExecuteResultEntity entity) {
        // A prepared statement keeps its bindings between uses, and the null fields below are
        // skipped rather than bound. Clearing first makes each skipped field NULL instead of the
        // previous entity's value.
        stmt.clearBindings();
 
        // A null SN leaves parameter 1 as NULL, and the NOT NULL primary key rejects that on
        // insert.
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(1, sn);
        }
 
        String executeData = entity.getExecuteData();
        if (executeData != null) {
            stmt.bindString(2, executeData);
        }
        // Parameter indexes are the ordinal plus one, so uploadFlag (ordinal 2) goes to parameter
        // 3. The three primitive fields are bound with no null test.
        stmt.bindLong(3, entity.getUploadFlag());
        stmt.bindLong(4, entity.getEndTime());
        stmt.bindLong(5, entity.getStartTime());
 
        String resultData = entity.getResultData();
        if (resultData != null) {
            stmt.bindString(6, resultData);
        }
 
        String command = entity.getCommand();
        if (command != null) {
            stmt.bindString(7, command);
        }
 
        String h5Ver = entity.getH5Ver();
        if (h5Ver != null) {
            stmt.bindString(8, h5Ver);
        }
 
        String h5PackageName = entity.getH5PackageName();
        if (h5PackageName != null) {
            stmt.bindString(9, h5PackageName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JSProtocolExecuteResultEntity entity) {
        // Binds exactly as the DatabaseStatement overload does, but on Android's SQLiteStatement.
        // The two must keep the same indexes and the same null handling.
        stmt.clearBindings();
 
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(1, sn);
        }
 
        String executeData = entity.getExecuteData();
        if (executeData != null) {
            stmt.bindString(2, executeData);
        }
        stmt.bindLong(3, entity.getUploadFlag());
        stmt.bindLong(4, entity.getEndTime());
        stmt.bindLong(5, entity.getStartTime());
 
        String resultData = entity.getResultData();
        if (resultData != null) {
            stmt.bindString(6, resultData);
        }
 
        String command = entity.getCommand();
        if (command != null) {
            stmt.bindString(7, command);
        }
 
        String h5Ver = entity.getH5Ver();
        if (h5Ver != null) {
            stmt.bindString(8, h5Ver);
        }
 
        String h5PackageName = entity.getH5PackageName();
        if (h5PackageName != null) {
            stmt.bindString(9, h5PackageName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. With offset 4, the SN is
        // column 4 and h5PackageName is column 12.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
 
    /** @inheritdoc */
    @Override
    public JSProtocolExecuteResultEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset + 8. Each text column goes
        // through isNull so that a NULL cell arrives as null. The three number columns are read
        // directly.
        JSProtocolExecuteResultEntity entity = new JSProtocolExecuteResultEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sn
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // executeData
            cursor.getInt(offset + 2), // uploadFlag
            cursor.getLong(offset + 3), // endTime
            cursor.getLong(offset + 4), // startTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // resultData
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // command
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // h5Ver
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // h5PackageName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JSProtocolExecuteResultEntity entity, int offset) {
        // Refills an existing entity using the same column mapping as the constructor form above,
        // so the two must change together.
        entity.setSn(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setExecuteData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUploadFlag(cursor.getInt(offset + 2));
        entity.setEndTime(cursor.getLong(offset + 3));
        entity.setStartTime(cursor.getLong(offset + 4));
        entity.setResultData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCommand(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setH5Ver(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setH5PackageName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(JSProtocolExecuteResultEntity entity, long rowId) {
        // The rowId argument is ignored. The key is the text SN the entity already carried when it
        // was bound.
        return entity.getSn();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(JSProtocolExecuteResultEntity entity) {
        if(entity != null) {
            return entity.getSn();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(JSProtocolExecuteResultEntity entity) {
        // Unlike getKey, this dereferences entity without a null check, so it needs a non-null
        // entity.
        return entity.getSn() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
