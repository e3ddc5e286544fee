/*
 * Queues intents through JobIntentService under the fixed job ID 1, and for each queued intent, on
 * the background worker, starts the web app server through its shared instance; the intent's
 * contents are ignored.
 */
package com.dorsanix.client.component.server;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

@Deprecated
public class JobServeService extends JobIntentService {

    /**
     * Unique job ID for this service.
     */
    public static final int JOB_ID = 1;


    // 一旦有任务就会调用下面的enqueueWork方法,将任务加入到JobScheduler的任务队列中去,然后开始执行onHandleWork接口方法
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, JobServeService.class, JOB_ID
                , work);
    }
    @Override
    protected void onHandleWork(Intent intent) {
        WebAppServer.getInstance(null).initServer();
    }
}
