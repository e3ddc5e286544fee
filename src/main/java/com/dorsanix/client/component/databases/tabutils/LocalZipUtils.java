/*
 * Stores downloaded package records so that each software_id has at most one row. A single lazily
 * created instance, reached through getInstance, holds the LocalZipEntityDao. insert either
 * updates the existing row for that software_id or inserts the given entity.
 */
package com.dorsanix.client.component.databases.tabutils;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.databases.LocalZipEntityDao;
import com.dorsanix.client.component.databases.bean.LocalZipEntity;

/**
 * 已下载的H5资源包
 */
public class LocalZipUtils {
    /**
     * Runs once, when the holder class creates the instance, so the application's DaoSession must
     * already exist before the first getInstance call.
     */
    private LocalZipEntityDao localZipEntityDao = DorsanixCloudApplication.getDaoSession().getLocalZipEntityDao();

    private LocalZipUtils() {
    }

    /**
     * The nested holder class is initialised only on this first call, and the JVM's class
     * initialisation makes creation happen once across threads.
     */
    public static LocalZipUtils getInstance() {
        return LocalZipUtilsHolder.HOLDER;
    }

    /**
     * 保存资源包记录,同一个software_id只保留一条
     */
    public synchronized void insert(LocalZipEntity localZipEntity) {
        // unique() returns null when no row matches and throws if more than one row has this
        // software_id.
        LocalZipEntity entity = localZipEntityDao.queryBuilder()
                .where(LocalZipEntityDao.Properties.Software_id.eq(localZipEntity.getSoftware_id())).build().unique();
        // The stored row keeps its own id and software_id; only path, version and json are copied
        // from the argument, which is not saved itself.
        if (entity != null) {
            entity.setPath(localZipEntity.getPath());
            entity.setVersion(localZipEntity.getVersion());
            entity.setJson(localZipEntity.getJson());
            localZipEntityDao.update(entity);
            return;
        }
        // Reached only when no row has this software_id. synchronized keeps two concurrent calls
        // through this instance from both seeing no row and inserting twice.
        localZipEntityDao.insert(localZipEntity);
    }

    private static final class LocalZipUtilsHolder {
        private static final LocalZipUtils HOLDER = new LocalZipUtils();
    }
}
