/*
 * Keeps two SQLite tables in one on-device database, opened once through a lazily created
 * singleton. The app_resource_version table records which resource and version each client holds,
 * and local_product_msg stores product payloads keyed by product id. Each method checks the shared
 * handle, opens a transaction, works through a cursor or ContentValues, and ends the transaction.
 * Writers mark the transaction successful first so their changes commit, while readers end it
 * without that mark, which is harmless because they write nothing. Per-item deletes never remove
 * rows: isDelete is 1 for a live row and 0 for a retired one, and the list readers filter on
 * isDelete=1.
 */
package com.dorsanix.client.component.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;
import com.dorsanix.client.component.bean.PaixuProductListBean;
import com.dorsanix.client.component.bean.PlistPackageBean;
import com.dorsanix.client.component.bean.portal.AppResourceNameBean;
import com.dorsanix.client.component.bean.portal.LocalProductBean;

import java.util.ArrayList;
import java.util.List;

public class ProtalSqliteUtils {
    /**
     * Writable handle shared by every method; three methods also use it as their lock object.
     */
    private SQLiteDatabase sqLiteDatabase;

    private ProtalSqliteUtils() {
        // getWritableDatabase runs onCreate on first use of the file, and raising the version
        // number 2 makes the helper run onUpgrade. The application context is used so the helper
        // holds no shorter-lived context.
        sqLiteDatabase = new DataBaseHelper(Utils.getApp().getApplicationContext(), "dorsanix_protal", null, 2).getWritableDatabase();
    }

    /**
     * Holder idiom: the JVM initialises this class, and so opens the database, only on the first
     * getInstance call, and does it exactly once even with concurrent callers.
     */
    private static class InnerClass {
        private static ProtalSqliteUtils INSTANCE = new ProtalSqliteUtils();
    }

    public static ProtalSqliteUtils getInstance() {
        return InnerClass.INSTANCE;
    }

    public static final String APP_RESOURCE_VERSION = "app_resource_version";
    public static final String CLIENT_ID = "clientId";
    public static final String RESOURCE_ID = "resourceId";
    public static final String VERSION_ID = "versionId";
    /**
     * ID is a where-clause with a placeholder for update calls, while ID1 is the bare column name
     * used as a ContentValues key.
     */
    public static final String ID = "_id=?";
    public static final String ID1 = "_id";
    public static final String IS_DELETE = "isDelete";
    /**
     * 查询本地app包
     *
     * @param clientId
     */
    public List<AppResourceNameBean> getAppResourceSqlVersion(String clientId) {
        // Locking on the handle keeps this read from interleaving with insertOrUpdate and
        // setStatueDelete, which lock the same object.
        synchronized (sqLiteDatabase) {
            List<AppResourceNameBean> data = new ArrayList<>();
            if (sqLiteDatabase != null) {
                sqLiteDatabase.beginTransaction();
                // Only live rows are returned. Column indexes 0 to 3 follow the create order _id,
                // clientId, resourceId, versionId, and an unmatched client yields an empty list.
                Cursor cursor = sqLiteDatabase.rawQuery("select * from " + APP_RESOURCE_VERSION + " where isDelete=1 and clientId=?", new String[]{clientId});
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int _id = cursor.getInt(0);
                    String _clientId = cursor.getString(1);
                    String resourceId = cursor.getString(2);
                    String verionId = cursor.getString(3);
                    AppResourceNameBean dataBean = new AppResourceNameBean(_id, _clientId, resourceId, verionId);
                    data.add(dataBean);
                    cursor.moveToNext();
                }
                cursor.close();
                // The transaction is ended without being marked successful; the query wrote
                // nothing, so nothing is lost.
                sqLiteDatabase.endTransaction();
            }
            return data;
        }
    }

    /**
     * 添加本地app包记录
     *
     * @param clientId
     */
    public void insert(String clientId, PlistPackageBean plistPackageBean) {
        // Appends without checking for an existing row, so two calls for the same client and
        // resource leave two rows.
        if (sqLiteDatabase != null) {
            sqLiteDatabase.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put(CLIENT_ID, clientId);
            contentValues.put(RESOURCE_ID, plistPackageBean.getSoftware_id());
            contentValues.put(VERSION_ID, plistPackageBean.getVersion_id());
            contentValues.put(IS_DELETE, 1);
            sqLiteDatabase.insert(APP_RESOURCE_VERSION, null, contentValues);
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * 添加或更新本地app包记录
     *
     * @param clientId
     */
    public void insertOrUpdate(String clientId, PlistPackageBean plistPackageBean) {
        // Upsert keyed on clientId plus resourceId. It updates only when the stored version
        // differs or the row was retired. For example, stored v1 with isDelete 1 and incoming v1
        // writes nothing, while stored v1 with isDelete 0 revives the row.
        synchronized (sqLiteDatabase) {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.beginTransaction();
                Cursor cursor = sqLiteDatabase.rawQuery("select * from " + APP_RESOURCE_VERSION + " where clientId=? and resourceId=?", new String[]{clientId, plistPackageBean.getSoftware_id()});
                if (cursor.getCount() == 0) {
                    //不存在直接添加
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(CLIENT_ID, clientId);
                    contentValues.put(RESOURCE_ID, plistPackageBean.getSoftware_id());
                    contentValues.put(VERSION_ID, plistPackageBean.getVersion_id());
                    contentValues.put(IS_DELETE, 1);
                    sqLiteDatabase.insert(APP_RESOURCE_VERSION, null, contentValues);
                } else {
                    // Only the first matching row is compared and updated; column 3 is versionId
                    // and column 4 is isDelete.
                    cursor.moveToFirst();
                    String version = cursor.getString(3);
                    int delete = cursor.getInt(4);
                    if (!plistPackageBean.getVersion_id().equals(version) || delete == 0) {
                        //存在 修改
                        int ids = cursor.getInt(0);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(CLIENT_ID, clientId);
                        contentValues.put(RESOURCE_ID, plistPackageBean.getSoftware_id());
                        contentValues.put(VERSION_ID, plistPackageBean.getVersion_id());
                        contentValues.put(IS_DELETE, 1);
                        sqLiteDatabase.update(APP_RESOURCE_VERSION, contentValues, ID, new String[]{String.valueOf(ids)});
                    }
                }
                cursor.close();
                sqLiteDatabase.setTransactionSuccessful();
                sqLiteDatabase.endTransaction();
            }
        }
    }

    /**
     * 更新本地app包记录
     *
     * @param id
     * @param clientId
     */
    public void update(int id, String clientId, PlistPackageBean plistPackageBean) {
        if (sqLiteDatabase != null) {
            // Rewrites client, resource and version of the row with this _id and leaves its
            // isDelete flag unchanged.
            sqLiteDatabase.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put(CLIENT_ID, clientId);
            contentValues.put(RESOURCE_ID, plistPackageBean.getSoftware_id());
            contentValues.put(VERSION_ID, plistPackageBean.getVersion_id());
            sqLiteDatabase.update(APP_RESOURCE_VERSION, contentValues, ID, new String[]{String.valueOf(id)});
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        }
    }


    private static class DataBaseHelper extends SQLiteOpenHelper {

        /**
         * isDelete defaults to 1 here and to 0 in the products table, but every writer in this
         * class sets the flag explicitly.
         */
        private final String app_resource_sql =
                "CREATE TABLE IF NOT EXISTS " + APP_RESOURCE_VERSION + " (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        CLIENT_ID + " TEXT NOT NULL, " +
                        RESOURCE_ID + " TEXT," +
                        VERSION_ID + " TEXT," +
                        IS_DELETE + " INTEGET DEFAULT 1" +
                        ")";

        private final String local_products_sql =
                "CREATE TABLE IF NOT EXISTS " + LOCAL_PRODUCT_MSG + " (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        PRODUCT_ID + " TEXT NOT NULL, " +
                        PRODUCE_DATA + " TEXT," +
                        IS_DELETE + " INTEGET DEFAULT 0" +
                        ")";


        DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            //创建app_resource_version表
            db.execSQL(app_resource_sql);
            //创建本地产品数据表
            db.execSQL(local_products_sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops only app_resource_version and recreates it. local_product_msg survives because
            // its CREATE uses IF NOT EXISTS. Failures are printed and swallowed.
            try {
                db.execSQL("drop table if exists " + APP_RESOURCE_VERSION);
                onCreate(db);
            } catch (Exception exception) {
                exception.printStackTrace();
            }


        }
    }

    /**
     * Upsert by productId that also revives a retired row. It returns the new row id from insert
     * (or -1 if insert fails), or the number of rows updated. A new product returns its _id; an
     * existing one returns 1.
     */
    public int addProducts(String productId, String productData) {
        int update = 0;
        if (sqLiteDatabase != null) {
            sqLiteDatabase.beginTransaction();
            Cursor cursor = sqLiteDatabase.rawQuery(SELECT_FROM_LOCAL_PRODUCT_MSG_WHERE_PRODUCT_ID,
                    new String[]{productId});

            if (cursor.getCount() == 0) {
                //如果数据库中没有添加到数据库中
                ContentValues contentValues = new ContentValues();
                contentValues.put(PRODUCT_ID, productId);
                contentValues.put(PRODUCE_DATA, productData);
                contentValues.put(IS_DELETE, 1);
                update = (int) sqLiteDatabase.insert(LOCAL_PRODUCT_MSG, null, contentValues);
            } else {
                cursor.moveToFirst();
                int id = cursor.getInt(0);
                ContentValues contentValues = new ContentValues();
                // Writes the same _id back, so the key does not change.
                contentValues.put(ID1, id);
                contentValues.put(PRODUCT_ID, productId);
                contentValues.put(PRODUCE_DATA, productData);
                contentValues.put(IS_DELETE, 1);
                update = sqLiteDatabase.update(LOCAL_PRODUCT_MSG, contentValues, ID, new String[]{String.valueOf(id)});
            }
            cursor.close();
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        }
        return update;
    }

    /**
     * Soft delete that flags only the first row matching productId. It returns 1 when a row was
     * found and updated, and 0 when none exists.
     */
    public int deleteProducts(String productId) {
        int update = 0;
        if (sqLiteDatabase != null) {
            sqLiteDatabase.beginTransaction();
            Cursor cursor = sqLiteDatabase.rawQuery(SELECT_FROM_LOCAL_PRODUCT_MSG_WHERE_PRODUCT_ID,
                    new String[]{productId});
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(0);
                ContentValues contentValues = new ContentValues();
                contentValues.put(ID1, id);
                contentValues.put(IS_DELETE, 0);
                update = sqLiteDatabase.update(LOCAL_PRODUCT_MSG, contentValues, ID, new String[]{String.valueOf(id)});
            }
            cursor.close();
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        }
        return update;
    }

    /**
     * Returns null when no live row matches. Because of the isDelete=1 filter, the state read back
     * is always 1.
     */
    public LocalProductBean getLocalProductsById(String productId) {
        LocalProductBean data = null;
        if (sqLiteDatabase != null) {
            sqLiteDatabase.beginTransaction();
            Cursor cursor = sqLiteDatabase.rawQuery("select * from " + LOCAL_PRODUCT_MSG + " " +
                    "where isDelete=1 and productId=?",
                    new String[]{productId});
            if (cursor.moveToFirst()) {
                int _id = cursor.getInt(0);
                String _productId = cursor.getString(1);
                String _produceData = cursor.getString(2);
                int state = cursor.getInt(3);
                data = new LocalProductBean(_id, _productId, _produceData, state);
            }
            cursor.close();
            sqLiteDatabase.endTransaction();
        }
        return data;
    }

    /**
     * The whole batch runs in one transaction instead of one commit per row. Rows are inserted
     * without checking for an existing productId, and each product is stored as its JSON form.
     */
    public void insertLocalProducts(List<PaixuProductListBean.ArgsBean.ListBean> products) {
        if (sqLiteDatabase != null) {
            sqLiteDatabase.beginTransaction();
            for (PaixuProductListBean.ArgsBean.ListBean product : products) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(PRODUCT_ID, product.getId());
                contentValues.put(PRODUCE_DATA, GsonUtils.getInstance().toJson(product));
                contentValues.put(IS_DELETE, 1);
                sqLiteDatabase.insert(LOCAL_PRODUCT_MSG, null, contentValues);
            }
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        }
    }

    public void clearLocalProducts() {
        if (sqLiteDatabase != null) {
            sqLiteDatabase.beginTransaction();
            // Removes every row, including retired ones.
            sqLiteDatabase.execSQL("delete from local_product_msg;");
            // Resets the AUTOINCREMENT counter in sqlite_sequence so the next inserted _id starts
            // again at 1.
            sqLiteDatabase.execSQL("update sqlite_sequence SET seq = 0 where name ='local_product_msg';");
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Lists every live product in cursor order; an empty table gives an empty list.
     */
    public List<LocalProductBean> getLocalProducts() {
        List<LocalProductBean> data = new ArrayList<>();
        if (sqLiteDatabase != null) {
            sqLiteDatabase.beginTransaction();
            Cursor cursor = sqLiteDatabase.rawQuery("select * from " + LOCAL_PRODUCT_MSG + " " +
                    "where isDelete=1", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int _id = cursor.getInt(0);
                String _productId = cursor.getString(1);
                String _produceData = cursor.getString(2);
                int state = cursor.getInt(3);

                LocalProductBean localProductBean = new LocalProductBean(_id, _productId, _produceData, state);
                data.add(localProductBean);
                cursor.moveToNext();
            }
            cursor.close();
            sqLiteDatabase.endTransaction();
        }
        return data;
    }

    /**
     * 设置为0：失效
     */
    public void setStatueDelete(String clientId) {
        synchronized (sqLiteDatabase) {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.beginTransaction();
                Cursor cursor = sqLiteDatabase.rawQuery("select * from " + APP_RESOURCE_VERSION + " where clientId=?", new String[]{clientId});
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(0);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(ID1, id);
                    contentValues.put(IS_DELETE, 0);
                    sqLiteDatabase.update(APP_RESOURCE_VERSION, contentValues, ID, new String[]{String.valueOf(id)});
                    cursor.moveToNext();
                }
                cursor.close();
                sqLiteDatabase.setTransactionSuccessful();
                sqLiteDatabase.endTransaction();
            }
        }
    }

    public static final String LOCAL_PRODUCT_MSG = "local_product_msg";
    public static final String PRODUCT_ID = "productId";
    public static final String PRODUCE_DATA = "produceData";
    /**
     * This query ignores isDelete, so addProducts and deleteProducts also find retired rows.
     */
    public static final String SELECT_FROM_LOCAL_PRODUCT_MSG_WHERE_PRODUCT_ID = "select * from local_product_msg " +
            "where productId=?";
}
