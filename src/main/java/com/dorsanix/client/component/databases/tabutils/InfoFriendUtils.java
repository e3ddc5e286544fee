/*
 * Wraps greenDAO access to the friend-info table behind a lazily created singleton. Writes are
 * upserts: a lookup by UserId, or by UserId plus TimMessage, finds an existing row whose fields
 * are overwritten and updated, and otherwise the entity is inserted. The batch method runs those
 * upserts inside one transaction. The delete and query helpers are thin wrappers that turn
 * exceptions into a false result.
 */
package com.dorsanix.client.component.databases.tabutils;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.databases.DaoSession;
import com.dorsanix.client.component.databases.InfoFriendsEntityDao;
import com.dorsanix.client.component.databases.bean.InfoFriendsEntity;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class InfoFriendUtils {

    /**
     * DAO for the friend table, taken from the application's shared DaoSession and used for
     * per-entity queries and writes.
     */
    private InfoFriendsEntityDao umsEntityDao;
    private DaoSession daoSession;


    /**
     * Both fields come from the application's DaoSession, so that session must exist before the
     * first getInstance call; an exception here surfaces as a failure to initialise the holder
     * class.
     */
    private InfoFriendUtils() {
        umsEntityDao = DorsanixCloudApplication.getDaoSession().getInfoFriendsEntityDao();
        daoSession = DorsanixCloudApplication.getDaoSession();
    }

    /**
     * Holder idiom: the JVM creates HOLDER when this nested class is first used, which is the
     * first getInstance call, and class initialisation makes that creation happen once even across
     * threads.
     */
    private static final class InfoFriendUtilsHolder {
        //创建对象
        private static final InfoFriendUtils HOLDER = new InfoFriendUtils();
    }

    public static InfoFriendUtils getInstance() {
        return InfoFriendUtilsHolder.HOLDER;
    }

    /**
     * Upsert keyed on UserId alone. unique() returns null when nothing matches and throws if more
     * than one row does. On a match, the existing row keeps its primary key and takes the incoming
     * face URL, nickname and TimMessage before being updated.
     */
    public synchronized boolean insert(InfoFriendsEntity data) {
        QueryBuilder<InfoFriendsEntity> queryBuilder = umsEntityDao.queryBuilder();
        queryBuilder.where(InfoFriendsEntityDao.Properties.UserId.eq(data.getUserId()));
        InfoFriendsEntity deviceEntityTmp = queryBuilder.build().unique();
        if (deviceEntityTmp != null) {
            deviceEntityTmp.setUserId(data.getUserId());
            deviceEntityTmp.setFaceUrl(data.getFaceUrl());
            deviceEntityTmp.setNickName(data.getNickName());
            deviceEntityTmp.setTimMessage(data.getTimMessage());
            return updateDevice(deviceEntityTmp);
        }
        // With no match, insert returns the new row id, and the -1 check maps it to the boolean
        // result.
        Long singleInsert = umsEntityDao.insert(data);
        return singleInsert != -1 ? true : false;
    }

    /**
     * Same upsert as insert, but a row matches only when both UserId and TimMessage are equal, so
     * one user can own several rows that differ in TimMessage.
     */
    public synchronized boolean insertByLable(InfoFriendsEntity data) {
        QueryBuilder<InfoFriendsEntity> queryBuilder = umsEntityDao.queryBuilder();
        queryBuilder.where(InfoFriendsEntityDao.Properties.UserId.eq(data.getUserId()), InfoFriendsEntityDao.Properties.TimMessage.eq(data.getTimMessage()));
        InfoFriendsEntity deviceEntityTmp = queryBuilder.build().unique();
        if (deviceEntityTmp != null) {
            deviceEntityTmp.setUserId(data.getUserId());
            deviceEntityTmp.setFaceUrl(data.getFaceUrl());
            deviceEntityTmp.setNickName(data.getNickName());
            deviceEntityTmp.setTimMessage(data.getTimMessage());
            return updateDevice(deviceEntityTmp);
        }
        Long singleInsert = umsEntityDao.insert(data);
        return singleInsert == -1 ? false : true;
    }

    /**
     * Any insert that returns false throws inside runInTx, which ends the transaction without
     * committing, so either every friend in the list is written or none is. The exception is
     * caught here and turned into false. An empty list writes nothing and returns true.
     */
    public boolean insertMultDevices(final List<InfoFriendsEntity> devices) {
        boolean flag = true;
        try {
            daoSession.runInTx(() -> {
                for (InfoFriendsEntity device: devices) {
                    if (!insert(device)) {
                        throw new IllegalStateException("insert friend failed");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }


    /**
     * Updates by the entity's primary key, so data must be a row already loaded from or inserted
     * into this table.
     */
    public synchronized boolean updateDevice(InfoFriendsEntity data) {
        boolean flag = true;
        try {
            umsEntityDao.update(data);
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }


    /**
     * Looks the row up by UserId and deletes it. A failure in the lookup or the delete, including
     * more than one matching row, is caught and yields false. deleteDeviceKey below performs the
     * identical lookup and delete.
     */
    public boolean deleteDeviceEvent(InfoFriendsEntity deviceEntity) {
        boolean flag = false;
        try {
            InfoFriendsEntity device = umsEntityDao.queryBuilder().where(InfoFriendsEntityDao
                    .Properties.UserId.eq(deviceEntity.getUserId())).build().unique();
            umsEntityDao.delete(device);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    public boolean deleteDeviceKey(InfoFriendsEntity deviceEntity) {
        boolean flag = false;
        try {
            InfoFriendsEntity device = umsEntityDao.queryBuilder().where(InfoFriendsEntityDao.Properties.UserId.eq(deviceEntity.getUserId())).build().unique();
            umsEntityDao.delete(device);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Removes every friend row through the session; any exception becomes false.
     */
    public synchronized boolean deleteAll() {
        boolean flag = true;
        try {
            daoSession.deleteAll(InfoFriendsEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }

        return flag;
    }

    /**
     * 获取所有的设备列表
     */
    public List<InfoFriendsEntity> queryAllDevices() {
        List<InfoFriendsEntity> list = daoSession.loadAll(InfoFriendsEntity.class);
        return list;
    }

    /**
     * Compares UserId with the given number and returns every matching row, which may be an empty
     * list.
     */
    public List<InfoFriendsEntity> queryDeviceByTypeId(int typeId) {
        List<InfoFriendsEntity> InfoZone = umsEntityDao.queryBuilder()
                .where(InfoFriendsEntityDao.Properties.UserId.eq(typeId)).build().list();
        return InfoZone;
    }

}
