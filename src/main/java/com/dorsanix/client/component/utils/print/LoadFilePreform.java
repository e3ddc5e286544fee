/*
 * Builds and holds an OkHttpClientManager for file downloads, either taking one as given or
 * assembling one around a fresh OkHttpClient with a unique-call manager and request factory.
 */
package com.dorsanix.client.component.utils.print;

import com.dorsanix.client.component.utils.print.http.manager.OkHttpClientManager;
import com.dorsanix.client.component.utils.print.http.manager.UniqueCallManagerImpl;
import com.dorsanix.client.component.utils.print.http.zhiyihealth.RequestFactoryImpl;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class LoadFilePreform {
    private OkHttpClientManager clientManager;

    public LoadFilePreform(){
        // The default keeps a single idle connection.
        this(1);
    }

    public LoadFilePreform(int maxClient){

        // maxClient sets how many idle connections the pool keeps; each is evicted after 5 idle
        // minutes.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(maxClient, 5, TimeUnit.MINUTES))
                .build();

        OkHttpClientManager.Builder builder = new OkHttpClientManager.Builder();
        builder.setCallManager(new UniqueCallManagerImpl())
                .setDomain("")
                .setRequestFactory(RequestFactoryImpl.instance())
                .setOkHttpClient(client);
        clientManager = builder.build();

    }
    public LoadFilePreform(OkHttpClientManager clientManager){

        this.clientManager = clientManager;
    }

    public OkHttpClientManager getClientManager(){
        return clientManager;
    }
}
