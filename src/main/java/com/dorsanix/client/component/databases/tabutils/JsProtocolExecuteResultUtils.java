/*
 * Stores results of executed JS protocol commands in a greenDAO table keyed by Sn, then uploads
 * and prunes them. save merges a new result into the existing row for the same Sn or inserts it.
 * Rows with UploadFlag 0 are treated as pending: queryOneThousandUnUploadData sends them one at a
 * time through Http.sendLog, and when the server reply's opFlag is true, updateStatusBySn sets the
 * flag to 1. deleteAllUploadSuccessedData then removes flagged rows in batches. A failed DAO
 * lookup in the constructor leaves the fields null, and each public method then returns early
 * instead of touching the database.
 */
package com.dorsanix.client.component.databases.tabutils;

import android.database.sqlite.SQLiteConstraintException;
import android.text.TextUtils;
import android.util.Log;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.bean.H5LogUploadResultBean;
import com.dorsanix.client.component.databases.DaoSession;
import com.dorsanix.client.component.databases.JSProtocolExecuteResultEntityDao;
import com.dorsanix.client.component.databases.bean.JSProtocolExecuteResultEntity;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.utils.GsonUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.greendao.query.CloseableListIterator;
import org.greenrobot.greendao.query.QueryBuilder;

public class JsProtocolExecuteResultUtils {

    private JSProtocolExecuteResultEntityDao jsProtocolExecuteResultEntityDao;
    private DaoSession daoSession;

    /**
     * Cap on rows taken per upload pass; rows beyond it wait for a later call.
     */
    public static final int MAX_QUERY_LIMIT = 1000;

    /**
     * Catching here keeps the singleton usable when the DaoSession is unavailable: the fields stay
     * null and every method checks them first.
     */
    private JsProtocolExecuteResultUtils() {
        try {
            jsProtocolExecuteResultEntityDao = DorsanixCloudApplication.getDaoSession().getJSProtocolExecuteResultEntityDao();
            daoSession = DorsanixCloudApplication.getDaoSession();
        } catch (Exception e) {
            Log.e(JsProtocolExecuteResultUtils.class.getSimpleName(), "JsProtocolExecuteResultUtils() error:" + e.getMessage());
        }
    }

    /**
     * Holder idiom: the instance is created once, on the first getInstance call.
     */
    private static final class JsProtocolExecuteResultUtilsHolder {
        //创建对象
        private static final JsProtocolExecuteResultUtils HOLDER = new JsProtocolExecuteResultUtils();
    }

    public static JsProtocolExecuteResultUtils getInstance() {
        return JsProtocolExecuteResultUtils.JsProtocolExecuteResultUtilsHolder.HOLDER;
    }


    /**
     * Returns the single row with this Sn, or null when none exists or the session is missing;
     * unique() throws if several rows share the Sn.
     */
    public JSProtocolExecuteResultEntity findBySn(String sn) {
        if (daoSession == null) {
            return null;
        }
        QueryBuilder<JSProtocolExecuteResultEntity> queryBuilder = daoSession.getJSProtocolExecuteResultEntityDao().queryBuilder();
        queryBuilder.where(JSProtocolExecuteResultEntityDao.Properties.Sn.eq(sn));
        JSProtocolExecuteResultEntity jsProtocolExecuteResultEntity =  queryBuilder.build().unique();
        return jsProtocolExecuteResultEntity;
    }

    /**
     * Upsert by Sn. It is synchronized so two save calls cannot both miss the lookup and insert
     * the same Sn. The returned entity is the row that was stored, or the argument itself when an
     * error occurred.
     */
    public synchronized JSProtocolExecuteResultEntity save(JSProtocolExecuteResultEntity resultEntity) {
        if (daoSession == null) {
            return null;
        }
        try {
            JSProtocolExecuteResultEntity localEntity = findBySn(resultEntity.getSn());
            if (localEntity != null) {
                mergeResult(localEntity, resultEntity);
                daoSession.getJSProtocolExecuteResultEntityDao().update(localEntity);
                return localEntity;
            }
            // If the insert violates a constraint, a row with this Sn appeared after the lookup,
            // so it is re-read and merged. If it still cannot be found, the exception is rethrown
            // to the outer handler.
            try {
                daoSession.getJSProtocolExecuteResultEntityDao().insert(resultEntity);
                return resultEntity;
            } catch (SQLiteConstraintException e) {
                localEntity = findBySn(resultEntity.getSn());
                if (localEntity == null) {
                    throw e;
                }
                mergeResult(localEntity, resultEntity);
                daoSession.getJSProtocolExecuteResultEntityDao().update(localEntity);
                return localEntity;
            }
        } catch (Exception e) {
            // Errors are reported remotely with the Sn and message, and the caller gets its own
            // entity back, so a returned entity does not prove it was persisted.
            Http.sendLog("JsProtocolExecuteResultUtils.save() error", "sn:" + resultEntity.getSn(), "error:" + e.getMessage(), "warn");
            return resultEntity;
        }
    }

    /**
     * Only non-empty result data and a positive end time overwrite the stored row. A later call
     * carrying resultData with endTime 0 therefore keeps the earlier end time.
     */
    private void mergeResult(JSProtocolExecuteResultEntity localEntity, JSProtocolExecuteResultEntity resultEntity) {
        if (!TextUtils.isEmpty(resultEntity.getResultData())) {
            localEntity.setResultData(resultEntity.getResultData());
        }
        if (resultEntity.getEndTime() > 0) {
            localEntity.setEndTime(resultEntity.getEndTime());
        }
    }

    /**
     * UploadFlag 1 marks an accepted upload and 0 a pending one; an Sn with no row is ignored.
     */
    public void updateStatusBySn(String sn, boolean isUploadSuccess) {
        if (daoSession == null) {
            return;
        }
        try {
            JSProtocolExecuteResultEntity localEntity = findBySn(sn);
            if (localEntity == null) {
                return;
            }
            localEntity.setUploadFlag(isUploadSuccess ? 1 : 0);
            daoSession.getJSProtocolExecuteResultEntityDao().update(localEntity);
        } catch (Exception e) {
            Http.sendLog("JsProtocolExecuteResultUtils.updateStatusBySn() error", "sn:" + sn, "error:" + e.getMessage(), "warn");
        }
    }

    /**
     * Sends pending rows strictly one after another. Each send is followed by a latch wait that
     * ends in onFailure or onResponse, so at most one upload is in flight. A failed send leaves
     * the row at 0 for a later pass. The calling thread blocks for the whole pass.
     */
    public void queryOneThousandUnUploadData() {
        if (jsProtocolExecuteResultEntityDao == null) {
            return;
        }
        CloseableListIterator<JSProtocolExecuteResultEntity> entities = null;
        try {
            // listIterator reads rows lazily from an open cursor, which is why it is closed in
            // finally.
            entities = jsProtocolExecuteResultEntityDao.queryBuilder()
                    .where(JSProtocolExecuteResultEntityDao.Properties.UploadFlag.eq(0))
                    .limit(MAX_QUERY_LIMIT)
                    .listIterator();
            while (entities.hasNext()) {
                JSProtocolExecuteResultEntity jsProtocolExecuteResultEntity = entities.next();
                CountDownLatch countDownLatch = new CountDownLatch(1);
                Http.sendLog(jsProtocolExecuteResultEntity, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // The body is read and parsed on threadUtils2 rather than here. The
                            // latch is released right after scheduling, so the flag update can
                            // land after the loop has moved on.
                            DorsanixCloudApplication.threadUtils2.execute(() -> {
                                try {
                                    String resultJson = response.body().string();
                                    H5LogUploadResultBean h5LogUploadResultBean = GsonUtils.getInstance().fromJson(resultJson, H5LogUploadResultBean.class);
                                    if (h5LogUploadResultBean.isOpFlag()) {
                                        JsProtocolExecuteResultUtils.getInstance().updateStatusBySn(jsProtocolExecuteResultEntity.getSn(), true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        } else {
                            // An unsuccessful response is closed without being read, leaving the
                            // row pending.
                            response.close();
                        }
                        countDownLatch.countDown();
                    }
                });
                countDownLatch.await();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Restores the interrupt status cleared when await threw, so callers can still see it.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        } finally {
            if (entities != null) {
                try {
                    entities.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns at most 100 uploaded rows per call, which keeps each delete transaction small.
     */
    private List<JSProtocolExecuteResultEntity> queryAllUploadSuccessedData() {
        if (jsProtocolExecuteResultEntityDao == null) {
            return Collections.emptyList();
        }
        QueryBuilder<JSProtocolExecuteResultEntity> queryBuilder = jsProtocolExecuteResultEntityDao.queryBuilder();
        queryBuilder.where(JSProtocolExecuteResultEntityDao.Properties.UploadFlag.eq(1)).limit(100);
        return queryBuilder.list();
    }

    public void deleteAllUploadSuccessedData() {
        if (daoSession == null) {
            return;
        }
        long startTime = System.currentTimeMillis();
        List<JSProtocolExecuteResultEntity> list;
        // Repeats until a query comes back empty. With 250 uploaded rows it deletes 100, 100, then
        // 50, and stops on the fourth query.
        while ((list = queryAllUploadSuccessedData()) != null && !list.isEmpty()) {
            daoSession.getJSProtocolExecuteResultEntityDao().deleteInTx(list);
        }
        // Logs the elapsed milliseconds of the whole delete loop.
        Log.e(JsProtocolExecuteResultUtils.class.getSimpleName(),
                "JsProtocolExecuteResultUtils.deleteAllUploadSuccessedData() cost:" + (System.currentTimeMillis() - startTime));
    }

}
