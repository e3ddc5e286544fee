/*
 * Persists personal chat messages in a greenDAO table and reads them back page by page. insert
 * fills OwnerId from the stored login info, insertByLable upserts on UserID plus TimMessage, and
 * the batch method replaces by primary key inside one transaction. queryDeviceByTypeId builds raw
 * SQL that filters by the chat's user id and the logged-in owner. It returns the newest rows first
 * and can continue below a given _id for older pages.
 */
package com.dorsanix.client.component.databases.tabutils;

import android.database.Cursor;
import android.util.Log;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.bean.ImLoginBean;
import com.dorsanix.client.component.databases.DaoSession;
import com.dorsanix.client.component.databases.MsgPersonalEntityDao;
import com.dorsanix.client.component.databases.bean.MsgPersonalEntity;
import com.dorsanix.client.component.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MsgPersonUtils {
    /**
     * Fragments for assembling raw SQL text. The paged query uses SELECT_FROM, STRING2 and
     * STRING4, and each fragment carries its own leading or trailing spaces.
     */
    public static final String SELECT_FROM = "select * from ";
    public static final String STRING = " = '";
    public static final String STRING1 = "' ";
    public static final String STRING2 = " and OWNER_ID";
    public static final String STRING3 = "'";
    /**
     * Sorts by _id descending so the newest messages come first; the page size is appended
     * directly after limit.
     */
    public static final String STRING4 = " order by _id desc limit ";

    private MsgPersonalEntityDao umsEntityDao;
    private DaoSession daoSession;

    /**
     * Both fields come from the application's DaoSession, which must exist before the first
     * getInstance call.
     */
    private MsgPersonUtils() {
        umsEntityDao = DorsanixCloudApplication.getDaoSession().getMsgPersonalEntityDao();
        daoSession = DorsanixCloudApplication.getDaoSession();
    }

    /**
     * Holder idiom: the instance is created once, on the first getInstance call, with thread
     * safety from class initialisation.
     */
    private static final class MsgPersonUtilsHolder {
        //创建对象
        private static final MsgPersonUtils HOLDER = new MsgPersonUtils();
    }

    public static MsgPersonUtils getInstance() {
        return MsgPersonUtilsHolder.HOLDER;
    }

    /**
     * Plain insert with no duplicate check. OwnerId comes from the login info stored under
     * imLoginInfo; without it, the entity keeps whatever owner it already had. The paged query
     * only returns rows whose OwnerId matches the current login.
     */
    public synchronized boolean insert(MsgPersonalEntity data) {
        ImLoginBean.ServiceResultBean imLoginInfo = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
        if (imLoginInfo != null) {
            data.setOwnerId(imLoginInfo.getUserId() );
            Log.i("userId---",imLoginInfo.getUserId());
        }
        Long singleInsert = umsEntityDao.insert(data);
        return singleInsert != -1 ? true : false;
    }


    /**
     * Upsert keyed on UserID plus TimMessage. The matched row keeps its primary key, OwnerId and
     * Json, and takes the other message fields from data.
     */
    public synchronized boolean insertByLable(MsgPersonalEntity data) {
        QueryBuilder<MsgPersonalEntity> queryBuilder = umsEntityDao.queryBuilder();
        queryBuilder.where(MsgPersonalEntityDao.Properties.UserID.eq(data.getUserID()), MsgPersonalEntityDao.Properties.TimMessage.eq(data.getTimMessage()));
        MsgPersonalEntity deviceEntityTmp = queryBuilder.build().unique();
        if (deviceEntityTmp != null) {
            deviceEntityTmp.setUserID(data.getUserID());
            deviceEntityTmp.setMsgID(data.getMsgID());
            deviceEntityTmp.setMsgType(data.getMsgType());
            deviceEntityTmp.setText(data.getText());
            deviceEntityTmp.setIsSelf(data.getIsSelf());
            deviceEntityTmp.setNickName(data.getNickName());
            deviceEntityTmp.setFaceUrl(data.getFaceUrl());
            deviceEntityTmp.setTimMessage(data.getTimMessage());
            return updateDevice(deviceEntityTmp);
        }
        Long singleInsert = umsEntityDao.insert(data);
        return singleInsert == -1 ? false : true;
    }


    /**
     * insertOrReplace replaces a row with the same primary key or else inserts. Any exception
     * aborts the whole transaction and returns false. Unlike insert, this method does not fill in
     * OwnerId.
     */
    public boolean insertMultDevices(final List<MsgPersonalEntity> devices) {
        boolean flag = true;
        try {
            daoSession.runInTx(() -> {
                for (MsgPersonalEntity device: devices) {
                    umsEntityDao.insertOrReplace(device);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }


    /**
     * Updates by primary key, so data must already be a stored row.
     */
    public synchronized boolean updateDevice(MsgPersonalEntity data) {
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
     * Deletes the row matching both UserID and TimMessage. A lookup or delete failure, including
     * several matches, returns false. deleteDeviceKey below does the same.
     */
    public boolean deleteDeviceEvent(MsgPersonalEntity deviceEntity) {
        boolean flag = false;
        try {
            MsgPersonalEntity device = umsEntityDao.queryBuilder().where(MsgPersonalEntityDao
                    .Properties.UserID.eq(deviceEntity.getUserID()), MsgPersonalEntityDao.Properties.TimMessage.eq(deviceEntity.getTimMessage())).build().unique();
            umsEntityDao.delete(device);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    public boolean deleteDeviceKey(MsgPersonalEntity deviceEntity) {
        boolean flag = false;
        try {
            MsgPersonalEntity device = umsEntityDao.queryBuilder().where(MsgPersonalEntityDao.Properties.UserID.eq(deviceEntity.getUserID()), MsgPersonalEntityDao.Properties.TimMessage.eq(deviceEntity.getTimMessage())).build().unique();
            umsEntityDao.delete(device);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Removes every message row through the session; any exception becomes false.
     */
    public synchronized boolean deleteAll() {
        boolean flag = true;
        try {
            daoSession.deleteAll(MsgPersonalEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 获取所有的设备列表
     */
    public List<MsgPersonalEntity> queryAllDevices() {
        List<MsgPersonalEntity> list = daoSession.loadAll(MsgPersonalEntity.class);
        return list;
    }

    /**
     * Pages messages with one user for the current owner, newest first. Suppose that chat's _id
     * values are 1 to 50 and pageSize is 20. The first call, with isMoreData false, returns 50
     * down to 31. Passing startId 31 with isMoreData true returns 30 down to 11, and startId 11
     * then returns 10 down to 1.
     */
    public List<MsgPersonalEntity> queryDeviceByTypeId(String typeId, int pageSize, boolean isMoreData, long startId) {
        ImLoginBean.ServiceResultBean imLoginInfo = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
        String ownerId;
        if (imLoginInfo != null) {
            ownerId = (imLoginInfo.getUserId());
        } else {
            // With no stored login there is no owner to filter on, so an empty list is returned.
            return new ArrayList<>();
        }
        // 构建 SQL 语句
        StringBuilder sqlBuilder = new StringBuilder(SELECT_FROM)
                .append("dorsanix_msgperson_entity")
                .append(" where ");
        // startId and pageSize are numbers appended as text. Only the two ids are bound as
        // parameters, in the order USER_ID then OWNER_ID.
        if (isMoreData) {
            sqlBuilder.append("_id")
                    .append(" < ")
                    .append(startId)
                    .append(" and USER_ID")
                    .append(" = ?")
                    .append("  and OWNER_ID")
                    .append(" = ?")
                    .append(STRING4)
                    .append(pageSize);
        } else {
            sqlBuilder.append("USER_ID")
                    .append(" = ?")
                    .append(" ").append(STRING2).append(" = ?")
                    .append(STRING4)
                    .append(pageSize);
        }
        String sql = sqlBuilder.toString();
        // 用户 ID 以绑定参数传入
        String[] args = new String[]{String.valueOf(typeId), String.valueOf(ownerId)};
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, args);
        // Column positions are looked up once by the DAO's column names, so the copying loop does
        // not depend on where each column sits.
        int indexId = cursor.getColumnIndex(MsgPersonalEntityDao.Properties.Id.columnName);
        int indexUserID = cursor.getColumnIndex(MsgPersonalEntityDao.Properties.UserID.columnName);
        int indexMsgID = cursor.getColumnIndex(MsgPersonalEntityDao.Properties.MsgID.columnName);
        int indexMsgType = cursor.getColumnIndex(MsgPersonalEntityDao.Properties.MsgType.columnName);
        int indexText = cursor.getColumnIndex(MsgPersonalEntityDao.Properties.Text.columnName);
        int indexNickName = cursor.getColumnIndex(MsgPersonalEntityDao.Properties.NickName.columnName);
        int indexFaceUrl = cursor.getColumnIndex(MsgPersonalEntityDao.Properties.FaceUrl.columnName);
        int indexTimMessage = cursor.getColumnIndex(MsgPersonalEntityDao.Properties.TimMessage.columnName);
        int indexJson = cursor.getColumnIndex(MsgPersonalEntityDao.Properties.Json.columnName);
        int indexOwnerId = cursor.getColumnIndex(MsgPersonalEntityDao.Properties.OwnerId.columnName);
        List<MsgPersonalEntity> personalEntities = new ArrayList<>();
        while (cursor.moveToNext()) {
            MsgPersonalEntity personalEntity = new MsgPersonalEntity();
            personalEntity.setId(cursor.getLong(indexId));
            personalEntity.setUserID(cursor.getString(indexUserID));
            personalEntity.setMsgID(cursor.getString(indexMsgID));
            personalEntity.setMsgType(cursor.getString(indexMsgType));
            personalEntity.setText(cursor.getString(indexText));
            personalEntity.setOwnerId(cursor.getString(indexOwnerId));
            personalEntity.setNickName(cursor.getString(indexNickName));
            personalEntity.setFaceUrl(cursor.getString(indexFaceUrl));
            personalEntity.setTimMessage(cursor.getLong(indexTimMessage));
            personalEntity.setJson(cursor.getString(indexJson));
            // isSelf is taken by letting the DAO read a whole entity from the current row at
            // offset 0. This works because select * returns columns in table order, which is the
            // order readEntity expects.
            personalEntity.setIsSelf(umsEntityDao.readEntity(cursor, 0).getIsSelf());
            personalEntities.add(personalEntity);
        }
        // Closing releases the cursor once all rows have been copied into plain entities.
        cursor.close();
        return personalEntities;
    }

}
