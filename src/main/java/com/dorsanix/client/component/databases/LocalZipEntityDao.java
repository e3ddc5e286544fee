/*
 * Maps each LocalZipEntity to one row of a five-column SQLite table, keyed by an autoincremented
 * integer _id, through greenDAO's AbstractDao. The schema methods create and drop the table.
 * bindValues writes an entity's fields into statement parameters, and readKey and readEntity
 * rebuild entities from cursor rows. Every path shares the column order fixed by the Properties
 * ordinals: ordinal n is cursor column offset + n and statement parameter n + 1. After an insert,
 * updateKeyAfterInsert copies the row id SQLite assigned back into the entity.
 */
package com.dorsanix.client.component.databases;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorsanix.client.component.databases.bean.LocalZipEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "dorsanix_localzip_entity".
 */
public class LocalZipEntityDao extends AbstractDao<LocalZipEntity, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so a rename must change all three
     * places.
     */
    public static final String TABLENAME = "dorsanix_localzip_entity";

    /**
     * Properties of entity LocalZipEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id rather than ID. All five fields use reference types, so
         * every column can hold null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Software_id = new Property(2, String.class, "software_id", false, "SOFTWARE_ID");
        public final static Property Version = new Property(3, String.class, "version", false, "VERSION");
        public final static Property Json = new Property(4, String.class, "json", false, "JSON");
    }


    public LocalZipEntityDao(DaoConfig config) {
        super(config);
    }
    
    public LocalZipEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the SQL reads CREATE TABLE IF NOT EXISTS "...". With false, a second call
        // fails because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite row id. AUTOINCREMENT stops a new row from
        // reusing the id of a deleted one.
        db.execSQL("CREATE TABLE " + constraint + "\"dorsanix_localzip_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PATH\" TEXT," + // 1: path
                "\"SOFTWARE_ID\" TEXT," + // 2: software_id
                "\"VERSION\" TEXT," + // 3: version
                "\"JSON\" TEXT );"); // 4: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"dorsanix_localzip_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalZipEntity entity) {
        // Bindings persist on a reused statement. Clearing them first makes each null field
        // skipped below bind as NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite picks the next row id. An id that is set
        // is inserted as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
 
        String software_id = entity.getSoftware_id();
        if (software_id != null) {
            stmt.bindString(3, software_id);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(4, version);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(5, json);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalZipEntity entity) {
        // Mirrors the DatabaseStatement overload above for Android's SQLiteStatement. Both must
        // keep the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
 
        String software_id = entity.getSoftware_id();
        if (software_id != null) {
            stmt.bindString(3, software_id);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(4, version);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(5, json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns. offset lets those columns start
        // later in a cursor that carries other columns too.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /** @inheritdoc */
    @Override
    public LocalZipEntity readEntity(Cursor cursor, int offset) {
        // Every column goes through isNull, so a NULL cell reaches the constructor as null. With
        // offset 0, json comes from column 4.
        LocalZipEntity entity = new LocalZipEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // software_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // version
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // json
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalZipEntity entity, int offset) {
        // Refills an existing entity using the same mapping as the constructor form, so both must
        // change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSoftware_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LocalZipEntity entity, long rowId) {
        // Stores the generated key in the entity. For example, if the largest id ever used is 7,
        // an insert with a null id gets 8 and the entity's id becomes 8.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LocalZipEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(LocalZipEntity entity) {
        // This dereferences entity without the null check that getKey has, so it needs a non-null
        // entity. It returns false while the id is null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
