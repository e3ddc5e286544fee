/*
 * Maps each LogEntity to one row of a seven-column SQLite table, keyed by an autoincremented
 * integer _id, through greenDAO's AbstractDao. createTable and dropTable manage the schema. The
 * two bindValues overloads copy an entity into statement parameters, and readKey and the two
 * readEntity methods copy a cursor row back. They agree on one column order, the Properties
 * ordinals: ordinal n is cursor column offset + n and statement parameter n + 1. A null id on
 * insert lets SQLite assign one, and updateKeyAfterInsert then stores it in the entity.
 */
package com.dorsanix.client.component.databases;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorsanix.client.component.databases.bean.LogEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "dorsanix_log_entity".
 */
public class LogEntityDao extends AbstractDao<LogEntity, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so all three places must change
     * together.
     */
    public static final String TABLENAME = "dorsanix_log_entity";

    /**
     * Properties of entity LogEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * time is the only primitive field. Its column is declared NOT NULL, and it is bound and
         * read with no null test. The other six columns accept null.
         */
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property Args = new Property(2, String.class, "args", false, "ARGS");
        public final static Property FromType = new Property(3, String.class, "fromType", false, "FROM_TYPE");
        public final static Property Operation = new Property(4, String.class, "operation", false, "OPERATION");
        public final static Property RequestId = new Property(5, String.class, "requestId", false, "REQUEST_ID");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
    }


    public LogEntityDao(DaoConfig config) {
        super(config);
    }
    
    public LogEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the SQL reads CREATE TABLE IF NOT EXISTS "...". With false, creating a table
        // that already exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from handing out the id of a deleted row again. Column order
        // here must match the Properties ordinals and the bind and read indexes.
        db.execSQL("CREATE TABLE " + constraint + "\"dorsanix_log_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME\" INTEGER NOT NULL," + // 1: time
                "\"ARGS\" TEXT," + // 2: args
                "\"FROM_TYPE\" TEXT," + // 3: fromType
                "\"OPERATION\" TEXT," + // 4: operation
                "\"REQUEST_ID\" TEXT," + // 5: requestId
                "\"REMARK\" TEXT );"); // 6: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"dorsanix_log_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LogEntity entity) {
        // The statement is reused and keeps earlier bindings. Clearing makes each null field
        // skipped below NULL, not the prior entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, which makes SQLite assign the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // getTime returns a primitive, so it is bound without a null test, at parameter 2, one
        // more than its ordinal 1.
        stmt.bindLong(2, entity.getTime());
 
        String args = entity.getArgs();
        if (args != null) {
            stmt.bindString(3, args);
        }
 
        String fromType = entity.getFromType();
        if (fromType != null) {
            stmt.bindString(4, fromType);
        }
 
        String operation = entity.getOperation();
        if (operation != null) {
            stmt.bindString(5, operation);
        }
 
        String requestId = entity.getRequestId();
        if (requestId != null) {
            stmt.bindString(6, requestId);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LogEntity entity) {
        // Same indexes and null handling as the DatabaseStatement overload, applied to Android's
        // SQLiteStatement. Keep the two identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());
 
        String args = entity.getArgs();
        if (args != null) {
            stmt.bindString(3, args);
        }
 
        String fromType = entity.getFromType();
        if (fromType != null) {
            stmt.bindString(4, fromType);
        }
 
        String operation = entity.getOperation();
        if (operation != null) {
            stmt.bindString(5, operation);
        }
 
        String requestId = entity.getRequestId();
        if (requestId != null) {
            stmt.bindString(6, requestId);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset places this entity's columns within the cursor. With offset 0, id is column 0 and
        // remark is column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /** @inheritdoc */
    @Override
    public LogEntity readEntity(Cursor cursor, int offset) {
        // Column offset + 1 is read with getLong directly because time is primitive. The other six
        // columns go through isNull, so NULL cells become null.
        LogEntity entity = new LogEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // args
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fromType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // operation
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // requestId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // remark
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LogEntity entity, int offset) {
        // Refills an existing entity with the same mapping as the constructor form, so the two
        // must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setArgs(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFromType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOperation(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRequestId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LogEntity entity, long rowId) {
        // Copies the row id SQLite assigned into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LogEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(LogEntity entity) {
        // This dereferences entity without the null check that getKey has, so it needs a non-null
        // entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
