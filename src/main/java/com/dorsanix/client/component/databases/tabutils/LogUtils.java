/*
 * Stores user-action and network-request log rows through a single lazily created instance that
 * keeps the log DAO taken from the application's DAO session. insert writes a row the caller has
 * already filled in. insertByRequestRemark builds a "request" row itself, stamped with the current
 * time, the request id and the per-stage timing text. Both writes are synchronized on the one
 * instance.
 */
package com.dorsanix.client.component.databases.tabutils;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.databases.LogEntityDao;
import com.dorsanix.client.component.databases.bean.LogEntity;
import com.dorsanix.client.component.utils.Utils;

/**
 * 用户行为、网络请求日志
 */
public class LogUtils {
    /**
     * The DAO is fetched when the instance is built, so the application's DAO session must already
     * exist before getInstance is first called.
     */
    private LogEntityDao logEntityDao = DorsanixCloudApplication.getDaoSession().getLogEntityDao();

    private LogUtils() {
    }

    public static LogUtils getInstance() {
        return LogUtilsHolder.HOLDER;
    }

    public synchronized void insert(LogEntity logEntity) {
        logEntityDao.insert(logEntity);
    }

    /**
     * 保存一次网络请求的耗时记录
     *
     * @param requestId 请求id
     * @param remark    各阶段耗时
     */
    public synchronized void insertByRequestRemark(String requestId, String remark) {
        LogEntity logEntity = new LogEntity();
        // The text from Utils.getDate(0) is parsed as a long, so it must be all digits or
        // NumberFormatException escapes this method before anything is inserted.
        logEntity.setTime(Long.parseLong(Utils.getDate(0)));
        logEntity.setOperation("request");
        logEntity.setRequestId(requestId);
        logEntity.setRemark(remark);
        logEntityDao.insert(logEntity);
    }

    /**
     * The JVM creates HOLDER on first access to this nested class, so the instance is built lazily
     * and only once, with no explicit locking.
     */
    private static final class LogUtilsHolder {
        private static final LogUtils HOLDER = new LogUtils();
    }
}
