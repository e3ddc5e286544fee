/*
 * Writes and reads websocket connectivity-check records through a single lazily created instance
 * holding both the entity DAO and the DAO session. Inserts are synchronized, but the two queries
 * are not. queryByTime filters on one exact Time value, while queryAllDevices returns the whole
 * table.
 */
package com.dorsanix.client.component.databases.tabutils;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.databases.DaoSession;
import com.dorsanix.client.component.databases.WebSocketEntityDao;
import com.dorsanix.client.component.databases.bean.WebSocketEntity;

import java.util.List;

/**
 * websocket连通性检测记录
 */
public class WebSocketUtils {
    /**
     * Both fields come from the application's DAO session when the instance is built, so that
     * session must exist before getInstance is first called.
     */
    private WebSocketEntityDao webSocketEntityDao = DorsanixCloudApplication.getDaoSession().getWebSocketEntityDao();
    private DaoSession daoSession = DorsanixCloudApplication.getDaoSession();

    private WebSocketUtils() {
    }

    public static WebSocketUtils getInstance() {
        return WebSocketUtilsHolder.HOLDER;
    }

    public synchronized void insert(WebSocketEntity webSocketEntity) {
        webSocketEntityDao.insert(webSocketEntity);
    }

    /**
     * Loads every stored WebSocketEntity row, whatever device or time it carries; no filter or
     * ordering is applied here.
     */
    public List<WebSocketEntity> queryAllDevices() {
        return daoSession.loadAll(WebSocketEntity.class);
    }

    /**
     * 查询某一天的记录
     *
     * @param time 日期 yyyyMMdd
     */
    public List<WebSocketEntity> queryByTime(long time) {
        // Matches only rows whose Time equals the argument exactly; no range is applied, so rows
        // stored with a differently formatted time value are not returned.
        return webSocketEntityDao.queryBuilder().where(WebSocketEntityDao.Properties.Time.eq(time)).build().list();
    }

    private static final class WebSocketUtilsHolder {
        private static final WebSocketUtils HOLDER = new WebSocketUtils();
    }
}
