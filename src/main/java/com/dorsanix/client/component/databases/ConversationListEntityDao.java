/*
 * Maps ConversationListEntity objects to rows of one SQLite table through greenDAO. It holds the
 * table's DDL, binds entity fields to statement slots on insert and update, and rebuilds entities
 * from cursor rows. The column order appears in four places that must stay in step: the Properties
 * ordinals, the CREATE TABLE text, the 1-based bind slots and the 0-based cursor offsets. The Long
 * id is the key; a null id lets SQLite assign one, and updateKeyAfterInsert copies it back into
 * the entity.
 */
package com.dorsanix.client.component.databases;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorsanix.client.component.databases.bean.ConversationListEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "dorsanix_conversation_entity".
 */
public class ConversationListEntityDao extends AbstractDao<ConversationListEntity, Long> {

    public static final String TABLENAME = "dorsanix_conversation_entity";

    /**
     * Properties of entity ConversationListEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. Each
         * ordinal matches the cursor offset used in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Conversation = new Property(1, String.class, "conversation", false, "CONVERSATION");
        public final static Property Json = new Property(2, String.class, "json", false, "JSON");
        /**
         * seq is a primitive long, so its column is NOT NULL and it is always bound and read
         * without a null check.
         */
        public final static Property Seq = new Property(3, long.class, "seq", false, "SEQ");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
    }


    public ConversationListEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ConversationListEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there; with false, an existing table makes it fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"dorsanix_conversation_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONVERSATION\" TEXT," + // 1: conversation
                "\"JSON\" TEXT," + // 2: json
                "\"SEQ\" INTEGER NOT NULL," + // 3: seq
                "\"USER_ID\" TEXT );"); // 4: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"dorsanix_conversation_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConversationListEntity entity) {
        // The statement is reused, so clearing comes first; otherwise a slot skipped below for a
        // null field would keep the previous entity's value instead of being NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slot numbers are the property ordinal plus one. A null id leaves slot 1 unbound, so
            // AUTOINCREMENT supplies the key.
            stmt.bindLong(1, id);
        }
 
        String conversation = entity.getConversation();
        if (conversation != null) {
            stmt.bindString(2, conversation);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(3, json);
        }
        stmt.bindLong(4, entity.getSeq());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConversationListEntity entity) {
        // Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement; a
        // change to one must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String conversation = entity.getConversation();
        if (conversation != null) {
            stmt.bindString(2, conversation);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(3, json);
        }
        stmt.bindLong(4, entity.getSeq());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; SQL NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /** @inheritdoc */
    @Override
    public ConversationListEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so table column n is read at
        // offset + n; with offset 0, seq comes from column 3 and userId from column 4.
        ConversationListEntity entity = new ConversationListEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // conversation
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // json
            cursor.getLong(offset + 3), // seq
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ConversationListEntity entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConversation(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSeq(cursor.getLong(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ConversationListEntity entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity, so it carries its key right
        // after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ConversationListEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ConversationListEntity entity) {
        // An entity whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
