/*
 * Stores conversation-list rows through greenDAO as one shared instance, which reads the
 * application's DaoSession when it is created. insert and insertByLable act as an upsert keyed on
 * the conversation value: each either updates the matching row through updateDevice or inserts a
 * new one. The current user comes from the object saved under "imLoginInfo" in SpUtils; insert
 * stamps that user on rows and queryDeviceByTypeId filters by it. insertMultDevices groups many
 * updates in one transaction.
 */
package com.dorsanix.client.component.databases.tabutils;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.bean.ImLoginBean;
import com.dorsanix.client.component.databases.ConversationListEntityDao;
import com.dorsanix.client.component.databases.DaoSession;
import com.dorsanix.client.component.databases.bean.ConversationListEntity;
import com.dorsanix.client.component.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * ums列表
 *
 */
public class ConversationUtils {
    private ConversationListEntityDao umsEntityDao = DorsanixCloudApplication.getDaoSession().getConversationListEntityDao();
    private DaoSession daoSession = DorsanixCloudApplication.getDaoSession();
    private ConversationUtils() {
    }

    public static ConversationUtils getInstance() {
        // The holder class is initialised on the first call here, so the instance is created
        // lazily and only once; the application's DaoSession must already exist by then.
        return ConversationUtils.ConversationUtilsHolder.HOLDER;
    }

    /**
     * 将消息保存到数据库
     */
    public synchronized boolean insert(ConversationListEntity conversation) {
        // When no login info is stored, the entity keeps whatever userId it already has.
        ImLoginBean.ServiceResultBean imLogin = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
        if (imLogin != null) {
            conversation.setUserId(imLogin.getUserId());
        }
        QueryBuilder<ConversationListEntity> map = umsEntityDao.queryBuilder();
        WhereCondition eq = ConversationListEntityDao.Properties.Conversation.eq(conversation.getConversation());
        // unique() returns null when no row has this conversation value; the lookup relies on
        // there being at most one row per conversation.
        ConversationListEntity listEntity = map.where(eq).build().unique();
        if (listEntity != null) {
            // The stored row keeps its own primary key, so copying the new values onto it and
            // updating overwrites that row instead of adding a second one.
            listEntity.setConversation(conversation.getConversation());
            listEntity.setJson(conversation.getJson());
            listEntity.setSeq(conversation.getSeq());
            listEntity.setUserId(conversation.getUserId());
            return updateDevice(listEntity);
        }
        // greenDAO insert returns the new row id, so any result other than -1 is reported as
        // success.
        return umsEntityDao.insert(conversation) != -1;
    }

    /**
     * 将消息保存到数据库
     */
    public synchronized boolean insertByLable(ConversationListEntity conversation) {
        // Unlike insert, no user id is stamped here, and an existing row gets only its
        // conversation and json replaced, so its stored seq and userId stay as they were.
        QueryBuilder<ConversationListEntity> map = umsEntityDao.queryBuilder();
        WhereCondition eq = ConversationListEntityDao.Properties.Conversation.eq(conversation.getConversation());
        ConversationListEntity listEntity = map.where(eq).build().unique();
        if (listEntity != null) {
            listEntity.setConversation(conversation.getConversation());
            listEntity.setJson(conversation.getJson());
            return updateDevice(listEntity);
        }
        return umsEntityDao.insert(conversation) != -1;
    }

    /**
     * 在一个事务中批量更新到数据库
     */
    public boolean insertMultDevices(List<ConversationListEntity> devices) {
        try {
            daoSession.runInTx(() -> {
                for (ConversationListEntity device : devices) {
                    // updateDevice catches its own exceptions and returns false, so throwing here
                    // is what aborts runInTx and rolls back the updates already made in the batch;
                    // the catch below then returns false.
                    if (!updateDevice(device)) {
                        throw new RuntimeException("update failed");
                    }
                }
            });

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 更新Device
     */
    public synchronized boolean updateDevice(ConversationListEntity devices) {
        try {
            // update matches on the entity's primary key, so the entity must carry the id of a
            // stored row.
            umsEntityDao.update(devices);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除设备
     */
    public boolean deleteDeviceEvent(String id) {

        try {
            // Any exception from the lookup or the delete is caught, and the method then returns
            // false.
            ConversationListEntity eventContent = umsEntityDao.queryBuilder().where(ConversationListEntityDao.Properties.Conversation.eq(id)).build().unique();
            umsEntityDao.delete(eventContent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除设备
     */
    public boolean deleteDeviceKey(ConversationListEntity uniqueKey) {

        try {
            ConversationListEntity eventContent = umsEntityDao.queryBuilder().where(ConversationListEntityDao.Properties.Conversation.eq(uniqueKey.getConversation())).build().unique();
            umsEntityDao.delete(eventContent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 清空事件表
     */
    public synchronized boolean deleteAll() {

        try {
            daoSession.deleteAll(ConversationListEntity.class);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 查询所有事件
     */
    public List<ConversationListEntity> queryAllDevices() {
        return daoSession.loadAll(ConversationListEntity.class);
    }

    /**
     * 根据当前登录用户查询
     */
    public List<ConversationListEntity> queryDeviceByTypeId() {

        ImLoginBean.ServiceResultBean imLogin = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
        if (imLogin == null) {
            return new ArrayList<>();
        }

        return umsEntityDao.queryBuilder().where(ConversationListEntityDao.Properties.UserId.eq(imLogin.getUserId())).build().list();
    }


    private static final class ConversationUtilsHolder {
        private static final ConversationUtils HOLDER = new ConversationUtils();
    }

}
