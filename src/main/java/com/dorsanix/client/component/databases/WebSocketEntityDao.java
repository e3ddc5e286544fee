/*
 * Maps WebSocketEntity objects to the table named by TABLENAME through greenDAO's AbstractDao,
 * keyed by the entity's String id. createTable and dropTable manage the schema. The two bindValues
 * methods copy fields into an insert or update statement. readKey and both readEntity methods copy
 * a cursor row back into objects. Column positions are shared by four places: the Properties
 * ordinals, the column order in createTable, the 1-based bind indexes and the cursor offsets.
 * Changing a column means changing all four the same way.
 */
package com.dorsanix.client.component.databases;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorsanix.client.component.databases.bean.WebSocketEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "dorsanix_websocket_entity".
 */
public class WebSocketEntityDao extends AbstractDao<WebSocketEntity, String> {

    /**
     * createTable and dropTable write this name out in their SQL strings instead of using this
     * constant, so renaming the table means editing all three.
     */
    public static final String TABLENAME = "dorsanix_websocket_entity";

    /**
     * Properties of entity WebSocketEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which equals the cursor offset in readEntity and is
         * one less than the bind index. Only Id is flagged as the primary key, and it maps to the
         * "_id" column, not "ID".
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        public final static Property AppType = new Property(1, String.class, "appType", false, "APP_TYPE");
        public final static Property Os = new Property(2, String.class, "os", false, "OS");
        public final static Property DeviceVersion = new Property(3, String.class, "deviceVersion", false, "DEVICE_VERSION");
        public final static Property DeviceBrand = new Property(4, String.class, "deviceBrand", false, "DEVICE_BRAND");
        public final static Property DeviceId = new Property(5, String.class, "deviceId", false, "DEVICE_ID");
        /**
         * The Java types of Time, PingTimes, PongTimes, IsSupport and IsReported are primitive, so
         * createTable makes those columns NOT NULL and the entity can never carry null for them.
         */
        public final static Property Time = new Property(6, long.class, "time", false, "TIME");
        public final static Property PingTimes = new Property(7, int.class, "pingTimes", false, "PING_TIMES");
        public final static Property PongTimes = new Property(8, int.class, "pongTimes", false, "PONG_TIMES");
        public final static Property TestDate = new Property(9, String.class, "testDate", false, "TEST_DATE");
        public final static Property IsSupport = new Property(10, int.class, "isSupport", false, "IS_SUPPORT");
        public final static Property IsReported = new Property(11, int.class, "isReported", false, "IS_REPORTED");
        public final static Property Ip = new Property(12, String.class, "ip", false, "IP");
    }


    public WebSocketEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Both constructors only pass their arguments to AbstractDao; this one is for DAOs built as
     * part of a DaoSession.
     */
    public WebSocketEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes "CREATE TABLE IF NOT EXISTS ...", so a second call
        // on an existing table does nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is TEXT PRIMARY KEY NOT NULL, so the key comes from the entity rather than from
        // SQLite's row id. An entity whose id is null leaves parameter 1 unbound and the insert
        // breaks this constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"dorsanix_websocket_entity\" (" + //
                "\"_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"APP_TYPE\" TEXT," + // 1: appType
                "\"OS\" TEXT," + // 2: os
                "\"DEVICE_VERSION\" TEXT," + // 3: deviceVersion
                "\"DEVICE_BRAND\" TEXT," + // 4: deviceBrand
                "\"DEVICE_ID\" TEXT," + // 5: deviceId
                "\"TIME\" INTEGER NOT NULL," + // 6: time
                "\"PING_TIMES\" INTEGER NOT NULL," + // 7: pingTimes
                "\"PONG_TIMES\" INTEGER NOT NULL," + // 8: pongTimes
                "\"TEST_DATE\" TEXT," + // 9: testDate
                "\"IS_SUPPORT\" INTEGER NOT NULL," + // 10: isSupport
                "\"IS_REPORTED\" INTEGER NOT NULL," + // 11: isReported
                "\"IP\" TEXT );"); // 12: ip
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is a no-op instead of an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"dorsanix_websocket_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WebSocketEntity entity) {
        // Null strings are skipped rather than bound. Clearing first makes a skipped index NULL,
        // instead of whatever the previous entity bound on this reused statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based: the id at ordinal 0 goes to index 1, and ip at ordinal 12
            // goes to index 13.
            stmt.bindString(1, id);
        }
 
        String appType = entity.getAppType();
        if (appType != null) {
            stmt.bindString(2, appType);
        }
 
        String os = entity.getOs();
        if (os != null) {
            stmt.bindString(3, os);
        }
 
        String deviceVersion = entity.getDeviceVersion();
        if (deviceVersion != null) {
            stmt.bindString(4, deviceVersion);
        }
 
        String deviceBrand = entity.getDeviceBrand();
        if (deviceBrand != null) {
            stmt.bindString(5, deviceBrand);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(6, deviceId);
        }
        // The primitive fields are bound on every call with no null check. int values are widened
        // to long for bindLong.
        stmt.bindLong(7, entity.getTime());
        stmt.bindLong(8, entity.getPingTimes());
        stmt.bindLong(9, entity.getPongTimes());
 
        String testDate = entity.getTestDate();
        if (testDate != null) {
            stmt.bindString(10, testDate);
        }
        // The int flags are stored as plain INTEGER values, not as booleans.
        stmt.bindLong(11, entity.getIsSupport());
        stmt.bindLong(12, entity.getIsReported());
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(13, ip);
        }
    }

    /**
     * Same mapping for Android's SQLiteStatement, which AbstractDao uses on the plain SQLite path.
     * It must stay identical to the DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WebSocketEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String appType = entity.getAppType();
        if (appType != null) {
            stmt.bindString(2, appType);
        }
 
        String os = entity.getOs();
        if (os != null) {
            stmt.bindString(3, os);
        }
 
        String deviceVersion = entity.getDeviceVersion();
        if (deviceVersion != null) {
            stmt.bindString(4, deviceVersion);
        }
 
        String deviceBrand = entity.getDeviceBrand();
        if (deviceBrand != null) {
            stmt.bindString(5, deviceBrand);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(6, deviceId);
        }
        stmt.bindLong(7, entity.getTime());
        stmt.bindLong(8, entity.getPingTimes());
        stmt.bindLong(9, entity.getPongTimes());
 
        String testDate = entity.getTestDate();
        if (testDate != null) {
            stmt.bindString(10, testDate);
        }
        stmt.bindLong(11, entity.getIsSupport());
        stmt.bindLong(12, entity.getIsReported());
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(13, ip);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. For example, with offset
        // 3 the id is read from column 3 and ip from column 15.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
 
    /** @inheritdoc */
    @Override
    public WebSocketEntity readEntity(Cursor cursor, int offset) {
        // Nullable TEXT columns are checked with isNull so SQL NULL becomes Java null. The NOT
        // NULL integer columns are read directly. Arguments follow the constructor's parameter
        // order, which matches the ordinals.
        WebSocketEntity entity = new WebSocketEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // os
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceVersion
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceBrand
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceId
            cursor.getLong(offset + 6), // time
            cursor.getInt(offset + 7), // pingTimes
            cursor.getInt(offset + 8), // pongTimes
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // testDate
            cursor.getInt(offset + 10), // isSupport
            cursor.getInt(offset + 11), // isReported
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // ip
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WebSocketEntity entity, int offset) {
        // Overwrites every field of an existing instance from the row, including the id, using the
        // same offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAppType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOs(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceBrand(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.getLong(offset + 6));
        entity.setPingTimes(cursor.getInt(offset + 7));
        entity.setPongTimes(cursor.getInt(offset + 8));
        entity.setTestDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsSupport(cursor.getInt(offset + 10));
        entity.setIsReported(cursor.getInt(offset + 11));
        entity.setIp(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(WebSocketEntity entity, long rowId) {
        // The key is the entity's own String id, so the row id SQLite returns after an insert is
        // ignored and the entity stays unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WebSocketEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WebSocketEntity entity) {
        // Unlike getKey, this dereferences the entity, so it must be non-null. It returns false
        // for an entity whose id was never set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that this entity has setters, so existing instances may
        // be written into, as the in-place readEntity does.
        return true;
    }
    
}
