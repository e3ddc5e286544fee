/*
 * Maps InfoFriendsEntity objects to rows of one SQLite table through greenDAO. It holds the
 * table's DDL, binds fields to statement slots on insert and update, and rebuilds entities from
 * cursor rows. Column order is fixed in four places that must agree: Properties ordinals, the
 * CREATE TABLE text, the 1-based bind slots and the 0-based cursor offsets. The Long id is the
 * key; when it is null SQLite assigns one, which updateKeyAfterInsert writes back into the entity.
 */
package com.dorsanix.client.component.databases;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorsanix.client.component.databases.bean.InfoFriendsEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "dorsanix_infofriends_entity".
 */
public class InfoFriendsEntityDao extends AbstractDao<InfoFriendsEntity, Long> {

    public static final String TABLENAME = "dorsanix_infofriends_entity";

    /**
     * Properties of entity InfoFriendsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. Each
         * ordinal is the cursor offset used in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property FaceUrl = new Property(3, String.class, "faceUrl", false, "FACE_URL");
        /**
         * timMessage is a primitive long, so its column is NOT NULL and it is bound and read
         * without a null check.
         */
        public final static Property TimMessage = new Property(4, long.class, "timMessage", false, "TIM_MESSAGE");
    }


    public InfoFriendsEntityDao(DaoConfig config) {
        super(config);
    }
    
    public InfoFriendsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is left as it is instead of causing an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"dorsanix_infofriends_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"NICK_NAME\" TEXT," + // 2: nickName
                "\"FACE_URL\" TEXT," + // 3: faceUrl
                "\"TIM_MESSAGE\" INTEGER NOT NULL );"); // 4: timMessage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"dorsanix_infofriends_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InfoFriendsEntity entity) {
        // Clearing first keeps a reused statement from carrying the previous entity's value into a
        // slot skipped below for a null field; an unbound slot is NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Bind slot equals ordinal plus one. A null id leaves slot 1 unbound, so AUTOINCREMENT
        // picks the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        String faceUrl = entity.getFaceUrl();
        if (faceUrl != null) {
            stmt.bindString(4, faceUrl);
        }
        // Slot 5 is always bound because timMessage cannot be null.
        stmt.bindLong(5, entity.getTimMessage());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InfoFriendsEntity entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; the two must
        // change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        String faceUrl = entity.getFaceUrl();
        if (faceUrl != null) {
            stmt.bindString(4, faceUrl);
        }
        stmt.bindLong(5, entity.getTimMessage());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; SQL NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /** @inheritdoc */
    @Override
    public InfoFriendsEntity readEntity(Cursor cursor, int offset) {
        // offset marks where this entity's columns start, so column n is read at offset + n; with
        // offset 0, faceUrl comes from column 3 and timMessage from column 4.
        InfoFriendsEntity entity = new InfoFriendsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // faceUrl
            cursor.getLong(offset + 4) // timMessage
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InfoFriendsEntity entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFaceUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimMessage(cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(InfoFriendsEntity entity, long rowId) {
        // Writes the id SQLite assigned into the entity, so it holds its key right after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InfoFriendsEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(InfoFriendsEntity entity) {
        // An entity with a null id counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
