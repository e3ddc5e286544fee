/*
 * Maps WebVersionEntity objects to rows of a five-column SQLite table for greenDAO, which calls
 * these overridden hooks during its insert, update and load work. Properties fixes each field's
 * index and column name, and the columns follow that order in three places: createTable, statement
 * parameters 1 to 5 in both bindValues overloads, and cursor positions offset+0 to offset+4 in
 * readKey and readEntity. The id column is the Long primary key; SQLite fills it on insert when
 * the entity has none, and updateKeyAfterInsert copies it back. The boolean flag is stored as an
 * INTEGER 0 or 1.
 */
package com.dorsanix.client.component.databases;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorsanix.client.component.databases.bean.WebVersionEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "dorsanix_webversion_entity".
 */
public class WebVersionEntityDao extends AbstractDao<WebVersionEntity, Long> {

    public static final String TABLENAME = "dorsanix_webversion_entity";

    /**
     * Properties of entity WebVersionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal, which must match the column order in
         * createTable and the cursor offsets used when reading; "_id" is the only one flagged as
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Software_id = new Property(1, String.class, "software_id", false, "SOFTWARE_ID");
        public final static Property Json = new Property(2, String.class, "json", false, "JSON");
        public final static Property Version = new Property(3, String.class, "version", false, "VERSION");
        public final static Property Is_downloaded = new Property(4, boolean.class, "is_downloaded", false, "IS_DOWNLOADED");
    }


    public WebVersionEntityDao(DaoConfig config) {
        super(config);
    }
    
    public WebVersionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"dorsanix_webversion_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SOFTWARE_ID\" TEXT," + // 1: software_id
                "\"JSON\" TEXT," + // 2: json
                "\"VERSION\" TEXT," + // 3: version
                "\"IS_DOWNLOADED\" INTEGER NOT NULL );"); // 4: is_downloaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"dorsanix_webversion_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WebVersionEntity entity) {
        // A compiled statement may be reused across entities, and a null field below is skipped
        // rather than bound, so clearing first makes such a field SQL NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, which lets the AUTOINCREMENT key assign a new row
            // id on insert.
            stmt.bindLong(1, id);
        }
 
        String software_id = entity.getSoftware_id();
        if (software_id != null) {
            stmt.bindString(2, software_id);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(3, json);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(4, version);
        }
        // The NOT NULL flag column always gets a value: true binds 1, false binds 0.
        stmt.bindLong(5, entity.getIs_downloaded() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WebVersionEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String software_id = entity.getSoftware_id();
        if (software_id != null) {
            stmt.bindString(2, software_id);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(3, json);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(4, version);
        }
        stmt.bindLong(5, entity.getIs_downloaded() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /** @inheritdoc */
    @Override
    public WebVersionEntity readEntity(Cursor cursor, int offset) {
        // Positions are offset-relative so an entity can be read from a cursor whose columns start
        // later, e.g. with offset 3 software_id comes from column 4; a stored flag of 0 gives
        // false and any other value true.
        WebVersionEntity entity = new WebVersionEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // software_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // json
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // version
            cursor.getShort(offset + 4) != 0 // is_downloaded
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WebVersionEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSoftware_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIs_downloaded(cursor.getShort(offset + 4) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WebVersionEntity entity, long rowId) {
        // After insert greenDAO passes the SQLite row id, which for an INTEGER PRIMARY KEY column
        // is the _id value, so the entity receives its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WebVersionEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WebVersionEntity entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update methods be used on this table.
        return true;
    }
    
}
