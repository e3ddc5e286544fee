/*
 * Stores group chat messages through greenDAO as one shared instance built on the application's
 * DaoSession. insert stamps each message with the logged-in user's id as OwnerId, and both group
 * queries filter on that OwnerId, so each user reads only the messages saved under their own
 * login. queryDeviceByTypeId pages backwards through a group with raw SQL and maps each cursor row
 * to an entity by hand. The other methods use greenDAO's generated queries and session helpers.
 */
package com.dorsanix.client.component.databases.tabutils;

import android.database.Cursor;
import android.util.Log;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.bean.ImLoginBean;
import com.dorsanix.client.component.databases.DaoSession;
import com.dorsanix.client.component.databases.MsgGroupsEntityDao;
import com.dorsanix.client.component.databases.bean.MsgGroupsEntity;
import com.dorsanix.client.component.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ums消息
 *
 */
public class GroupMessageUtils {
    private MsgGroupsEntityDao umsEntityDao = DorsanixCloudApplication.getDaoSession().getMsgGroupsEntityDao();
    private DaoSession daoSession = DorsanixCloudApplication.getDaoSession();
    private GroupMessageUtils() {
    }

    public static GroupMessageUtils getInstance() {
        return GroupMessageUtilsHolder.HOLDER;
    }

    /**
     * 将消息保存到数据库
     */
    public synchronized boolean insert(MsgGroupsEntity msgGroupsEntity) {
        // Login info is read from SpUtils under "imLoginInfo"; if there is none, the message is
        // inserted with whatever OwnerId it already holds.
        ImLoginBean.ServiceResultBean imLogin = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
        if (imLogin != null) {
            msgGroupsEntity.setOwnerId(imLogin.getUserId());
            Log.i("userId---", imLogin.getUserId());
        }
        // insert returns the new row id, so anything but -1 counts as success.
        return umsEntityDao.insert(msgGroupsEntity) != -1;

    }

    /**
     * 更新Device
     */
    public synchronized boolean updateDevice(MsgGroupsEntity devices){
        try {
            umsEntityDao.update(devices);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 清空事件表
     */
    public synchronized boolean deleteAll() {

        try {
            // Removes every message of every group and user, not only the current user's.
            daoSession.deleteAll(MsgGroupsEntity.class);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public synchronized void delete(MsgGroupsEntity msgGroupsEntity) {
        umsEntityDao.delete(msgGroupsEntity);
    }

    /**
     * 查询所有事件
     */
    public List<MsgGroupsEntity> queryAllDevices() {
        return daoSession.loadAll(MsgGroupsEntity.class);
    }

    /**
     * 根据群组ID查询当前用户的消息
     */
    public List<MsgGroupsEntity> queryByGroupId(String groupId) {
        ImLoginBean.ServiceResultBean imLogin = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
        if (imLogin == null) {
            return new ArrayList<>();
        }
        String userId = imLogin.getUserId();
        // Conditions passed together to where are joined with AND, so a row must match both the
        // group id and the owner.
        return umsEntityDao.queryBuilder()
                .where(MsgGroupsEntityDao.Properties.GroupID.eq(groupId),
                        MsgGroupsEntityDao.Properties.OwnerId.eq(userId)).build().list();
    }

    /**
     * 按 _id 倒序分页查询群组中早于 msgId 的消息
     */
    public List<MsgGroupsEntity> queryDeviceByTypeId(String groupId, int size, long msgId) {
        ImLoginBean.ServiceResultBean imLogin = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
        if (imLogin == null) {
            return new ArrayList<>();
        }
        StringBuilder sql = new StringBuilder();
        sql.append("select * from dorsanix_msggroup_entity");
        // These literal column names must stay equal to the columnName values of the matching
        // Properties read below.
        sql.append(" where GROUP_ID = ?");
        sql.append("  and OWNER_ID = ?");
        sql.append(" and TIM_MESSAGE < ?");
        // Example: with msgId 500 and size 20 the result is at most 20 rows of this group and
        // owner whose TIM_MESSAGE is below 500, highest _id first; in SQLite a size of 0 returns
        // no rows and a negative size removes the limit.
        sql.append(" order by _id desc limit ").append(size);
        // All three values are bound as strings; String.valueOf turns a null groupId into the text
        // "null".
        String[] args = new String[]{String.valueOf(groupId), String.valueOf(imLogin.getUserId()), String.valueOf(msgId)};
        Cursor c = daoSession.getDatabase().rawQuery(sql.toString(), args);
        // Column indexes are looked up once from the cursor before the loop rather than for each
        // row.
        int colId = c.getColumnIndex(MsgGroupsEntityDao.Properties.Id.columnName);
        int colUserId = c.getColumnIndex(MsgGroupsEntityDao.Properties.UserID.columnName);
        int colMsgId = c.getColumnIndex(MsgGroupsEntityDao.Properties.MsgID.columnName);
        int colMsgType = c.getColumnIndex(MsgGroupsEntityDao.Properties.MsgType.columnName);
        int colText = c.getColumnIndex(MsgGroupsEntityDao.Properties.Text.columnName);
        int colNickName = c.getColumnIndex(MsgGroupsEntityDao.Properties.NickName.columnName);
        int colFaceUrl = c.getColumnIndex(MsgGroupsEntityDao.Properties.FaceUrl.columnName);
        int colTimMsg = c.getColumnIndex(MsgGroupsEntityDao.Properties.TimMessage.columnName);
        int colGroupId = c.getColumnIndex(MsgGroupsEntityDao.Properties.GroupID.columnName);
        int colOwnerId = c.getColumnIndex(MsgGroupsEntityDao.Properties.OwnerId.columnName);
        int colJson = c.getColumnIndex(MsgGroupsEntityDao.Properties.Json.columnName);
        List<MsgGroupsEntity> list = new ArrayList<>();
        // Each row becomes a new entity filled field by field, and the list keeps the cursor's
        // descending _id order.
        while (c.moveToNext()) {
            MsgGroupsEntity message = new MsgGroupsEntity();
            message.setId(c.getLong(colId));
            message.setUserID(c.getString(colUserId));
            message.setMsgID(c.getString(colMsgId));
            message.setMsgType(c.getString(colMsgType));
            message.setText(c.getString(colText));
            message.setOwnerId(c.getString(colOwnerId));
            message.setNickName(c.getString(colNickName));
            message.setFaceUrl(c.getString(colFaceUrl));
            message.setTimMessage(c.getLong(colTimMsg));
            message.setGroupID(c.getString(colGroupId));
            message.setJson(c.getString(colJson));
            list.add(message);
        }
        c.close();
        return list;
    }


    public static final String STRING1 = "'";
    public static final String STRING = " = '";

    private static final class GroupMessageUtilsHolder {
        /**
         * Created on the first getInstance call, when this holder class is initialised.
         */
        private static final GroupMessageUtils HOLDER = new GroupMessageUtils();
    }
}
