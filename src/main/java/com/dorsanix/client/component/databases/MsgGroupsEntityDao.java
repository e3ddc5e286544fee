/*
 * Maps each MsgGroupsEntity to one row of an eleven-column SQLite table, keyed by an
 * autoincremented integer _id, through greenDAO's AbstractDao. createTable and dropTable manage
 * the schema. The two bindValues overloads write an entity into statement parameters, and readKey
 * and the two readEntity methods read a cursor row back. All of them follow the Properties
 * ordinals: ordinal n is cursor column offset + n and statement parameter n + 1. When an insert
 * binds a null id, SQLite chooses the key and updateKeyAfterInsert writes it back into the entity.
 */
package com.dorsanix.client.component.databases;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorsanix.client.component.databases.bean.MsgGroupsEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "dorsanix_msggroup_entity".
 */
public class MsgGroupsEntityDao extends AbstractDao<MsgGroupsEntity, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so a rename must change all three
     * places.
     */
    public static final String TABLENAME = "dorsanix_msggroup_entity";

    /**
     * Properties of entity MsgGroupsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a nullable Long so that an entity can exist before SQLite has given it an id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserID = new Property(1, String.class, "userID", false, "USER_ID");
        public final static Property MsgID = new Property(2, String.class, "msgID", false, "MSG_ID");
        public final static Property MsgType = new Property(3, String.class, "msgType", false, "MSG_TYPE");
        public final static Property Text = new Property(4, String.class, "text", false, "TEXT");
        public final static Property NickName = new Property(5, String.class, "nickName", false, "NICK_NAME");
        public final static Property FaceUrl = new Property(6, String.class, "faceUrl", false, "FACE_URL");
        /**
         * TimMessage is the only primitive field. Its column is INTEGER NOT NULL, and it is bound
         * and read with no null test. The other ten columns accept null.
         */
        public final static Property TimMessage = new Property(7, long.class, "timMessage", false, "TIM_MESSAGE");
        public final static Property GroupID = new Property(8, String.class, "groupID", false, "GROUP_ID");
        public final static Property OwnerId = new Property(9, String.class, "ownerId", false, "OWNER_ID");
        public final static Property Json = new Property(10, String.class, "json", false, "JSON");
    }


    public MsgGroupsEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MsgGroupsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the SQL reads CREATE TABLE IF NOT EXISTS "...". With false, a second call
        // fails on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every name is double-quoted, so a column called TEXT, which is also a type name, is read
        // as an identifier. The column order must match the Properties ordinals and the bind and
        // read indexes.
        db.execSQL("CREATE TABLE " + constraint + "\"dorsanix_msggroup_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userID
                "\"MSG_ID\" TEXT," + // 2: msgID
                "\"MSG_TYPE\" TEXT," + // 3: msgType
                "\"TEXT\" TEXT," + // 4: text
                "\"NICK_NAME\" TEXT," + // 5: nickName
                "\"FACE_URL\" TEXT," + // 6: faceUrl
                "\"TIM_MESSAGE\" INTEGER NOT NULL," + // 7: timMessage
                "\"GROUP_ID\" TEXT," + // 8: groupID
                "\"OWNER_ID\" TEXT," + // 9: ownerId
                "\"JSON\" TEXT );"); // 10: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"dorsanix_msggroup_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgGroupsEntity entity) {
        // A reused statement keeps earlier bindings. Clearing first makes each null field skipped
        // below NULL rather than a stale value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next row id. An id that is
        // set is inserted as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(2, userID);
        }
 
        String msgID = entity.getMsgID();
        if (msgID != null) {
            stmt.bindString(3, msgID);
        }
 
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(4, msgType);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }
 
        String faceUrl = entity.getFaceUrl();
        if (faceUrl != null) {
            stmt.bindString(7, faceUrl);
        }
        // timMessage has ordinal 7 and so goes to parameter 8. It is bound unconditionally because
        // the getter returns a primitive.
        stmt.bindLong(8, entity.getTimMessage());
 
        String groupID = entity.getGroupID();
        if (groupID != null) {
            stmt.bindString(9, groupID);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(10, ownerId);
        }
 
        // json is the last column: ordinal 10, so parameter 11.
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(11, json);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgGroupsEntity entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement. Both must keep the
        // same eleven indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(2, userID);
        }
 
        String msgID = entity.getMsgID();
        if (msgID != null) {
            stmt.bindString(3, msgID);
        }
 
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(4, msgType);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }
 
        String faceUrl = entity.getFaceUrl();
        if (faceUrl != null) {
            stmt.bindString(7, faceUrl);
        }
        stmt.bindLong(8, entity.getTimMessage());
 
        String groupID = entity.getGroupID();
        if (groupID != null) {
            stmt.bindString(9, groupID);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(10, ownerId);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(11, json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0. A NULL cell yields null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /** @inheritdoc */
    @Override
    public MsgGroupsEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 10. With offset 2, id comes from column 2 and json
        // from column 12. Only timMessage skips the isNull test.
        MsgGroupsEntity entity = new MsgGroupsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msgType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // text
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nickName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // faceUrl
            cursor.getLong(offset + 7), // timMessage
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // groupID
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ownerId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // json
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgGroupsEntity entity, int offset) {
        // Refills an existing entity with the same mapping as the constructor form, so the two
        // must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFaceUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTimMessage(cursor.getLong(offset + 7));
        entity.setGroupID(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOwnerId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setJson(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MsgGroupsEntity entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so a later update or delete can find
        // the row by this id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MsgGroupsEntity entity) {
        // Returns null both for a null entity and for an entity whose id has not been set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MsgGroupsEntity entity) {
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
