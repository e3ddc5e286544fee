/*
 * Builds or wraps an OkHttpClientManager for callers to get through getClientManager. The built
 * manager posts through the RequestFactoryImpl singleton and uses a UniqueCallManagerImpl call
 * manager and an empty domain. Its OkHttpClient has a connection pool that keeps the given number
 * of idle connections for five minutes. The third constructor skips all of this and uses the
 * supplied manager as it is.
 */
package com.dorsanix.client.component.utils.print.http.zhiyihealth;

import com.dorsanix.client.component.utils.print.http.manager.OkHttpClientManager;
import com.dorsanix.client.component.utils.print.http.manager.UniqueCallManagerImpl;
import com.dorsanix.client.component.utils.print.http.request.IRequestFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class LoadFilePreform {


    private OkHttpClientManager clientManager;

    /**
     * LoadFilePreform(1) 的默认调用
     */
    public LoadFilePreform() {
        // By default only one idle connection is kept in the pool.
        this(1);
    }

    /**
     * @param maxIdleConnections 连接池保留多少个连接
     */
    public LoadFilePreform(int maxIdleConnections) {
        //自定义OkHttpClient对象，连接池空闲连接保留5 分钟
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(maxIdleConnections, 5, TimeUnit.MINUTES))
                .build();
        //自定义RequestFactory
        IRequestFactory<RequestBody> requestFactory = RequestFactoryImpl.instance();
        // All instances built this way share the one RequestFactoryImpl, and through it the one
        // BodyProtocolImpl header.
        OkHttpClientManager.Builder builder = new OkHttpClientManager.Builder();
        builder
                .setCallManager(new UniqueCallManagerImpl())
                .setDomain("")
                .setRequestFactory(requestFactory)
                .setOkHttpClient(okHttpClient);
        OkHttpClientManager clientManager = builder.build();

        this.clientManager = clientManager;
    }

    /**
     * No pool or factory settings are applied; the manager is stored as given.
     */
    public LoadFilePreform(OkHttpClientManager clientManager) {
        this.clientManager = clientManager;
    }

    public OkHttpClientManager getClientManager() {
        return clientManager;
    }

}
