/*
 * Runs a WebSocket connectivity test and stores its result in a local table. connectWebSocket
 * opens the socket, and this object receives its callbacks. onOpen starts a main-thread Handler
 * loop that sends a heartbeat every 10 seconds, while onGetMsg counts each incoming message. A
 * reply after the tenth heartbeat stores a record with isSupport 1; if the reconnect loop started
 * by onFailure reaches ten attempts without an open, a record with isSupport 0 is stored. The
 * counters are shared between OkHttp callback threads and the Handler, so each access to them
 * holds the manager's lock.
 */
package com.dorsanix.client.component.manager;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.databases.bean.WebSocketEntity;
import com.dorsanix.client.component.databases.tabutils.WebSocketUtils;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.HeaderUtils;
import com.dorsanix.client.component.utils.NetWorkInfoUtils;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.SystemUtil;
import com.dorsanix.client.component.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketManager extends WebSocketListener {
    public final String TAG = WebSocketManager.class.getSimpleName();
    private final int NORMAL_CLOSURE_STATUS = 1000;
    /**
     * Built lazily by connectWebSocket and set to null by closeWebSocket, so the next connect
     * builds a fresh client with 45-second timeouts.
     */
    private OkHttpClient sClient = null;
    /**
     * Non-null from the moment a connection is requested until it fails or is closed;
     * connectWebSocket checks it so a pending retry never opens a second socket.
     */
    private WebSocket sWebSocket = null;

    public static final String GOODBYE = "Goodbye!";
    public static final String REASON = "], reason = [";
    public static final String RIGHT_SQUARE_BRACKET = "]";

    private WebSocketManager() {}

    /**
     * The nested holder class is initialised on the first getInstance call, so the single instance
     * is created lazily and exactly once by the JVM's class-initialisation rules.
     */
    private static final class WebSocketManagerHolder {
        private final static WebSocketManager HOLDER = new WebSocketManager();
    }

    public static WebSocketManager getInstance() {
        return WebSocketManagerHolder.HOLDER;
    }


    private String mSocketURL = "wss://push.service.example";
    public synchronized void connectWebSocket() {
        if (sClient == null)
            sClient = new OkHttpClient.Builder()
                    .readTimeout(45, TimeUnit.SECONDS)
                    .writeTimeout(45, TimeUnit.SECONDS)
                    .connectTimeout(45, TimeUnit.SECONDS)
                    .build();
        if (sWebSocket == null) {
            Request request = new Request.Builder().url(mSocketURL).build();
            sWebSocket = sClient.newWebSocket(request, this);
        }
    }

    public synchronized void sendData(String content) {
        if (sWebSocket != null) {
            // The send is logged even when content is empty and nothing is sent.
            Log.e(TAG, mSocketURL + "，数据：" + content);
            if (!TextUtils.isEmpty(content)) {
                sWebSocket.send(content);
            }
        }

    }

    public static final String ANDROID = "Android";

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (!TextUtils.isEmpty(text)) {
            onGetMsg(text);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        // Binary frames are forwarded as their hex text, so they count as responses just like text
        // frames.
        if (!TextUtils.isEmpty(bytes.hex())) {
            onGetMsg(bytes.hex());
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        Log.e(TAG, "onClosing() called with: code = [" + code + ']' + REASON + reason + RIGHT_SQUARE_BRACKET);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        Log.e(TAG, "onClosed() called with: code = [" + code + ']' + REASON + reason + RIGHT_SQUARE_BRACKET);
    }

    @Override
    public synchronized void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Log.e(TAG, "Socket连接失败！！！----------------" + mSocketURL + "-------------连接失败！！！" + t.getMessage());
        // With no network at all the test stops outright: closeWebSocket clears every pending
        // message and no result is saved.
        if (NetWorkInfoUtils.verify(DorsanixCloudApplication.getApplicationsContext()) == NetWorkInfoUtils.NETWORK_NONE) {
            Log.e(TAG, "Socket连接失败！！！----------------网络问题");
            closeWebSocket();
        } else {
            if (this.sWebSocket != null) {
                this.sWebSocket.close(NORMAL_CLOSURE_STATUS, GOODBYE);
                this.sWebSocket = null;
            }
            // failureTime is not reset here, so failures keep accumulating across retries until
            // onOpen succeeds.
            heartTime = 0;
            responseTime = 0;
            handler.removeMessages(ACTION_EMPTYMSG);
            // The hasMessages check keeps a single retry chain alive when several failures arrive
            // before the next tick.
            if (!handler.hasMessages(ACTION_FAILURE))
                handler.sendEmptyMessage(ACTION_FAILURE);
        }
    }

    @Override
    public synchronized void onOpen(WebSocket webSocket, Response response) {
        Log.e(TAG, "Socket连接成功！！！----------------" + mSocketURL + "-------------连接成功！！！");
        failureTime = 0;
        resultSaved = false;
        // Cancels the reconnect chain and sends the first heartbeat immediately rather than after
        // 10 seconds.
        handler.removeMessages(ACTION_FAILURE);
        handler.sendEmptyMessage(ACTION_EMPTYMSG);
    }



    public synchronized void closeWebSocket() {
        if (this.sWebSocket != null) {
            this.sWebSocket.close(NORMAL_CLOSURE_STATUS, GOODBYE);
            this.sWebSocket = null;
        }
        if (this.sClient != null)
            this.sClient = null;
        failureTime = 0;
        heartTime = 0;
        responseTime = 0;
        // Passing null removes every pending heartbeat and retry message, which ends both Handler
        // loops.
        handler.removeCallbacksAndMessages(null);
    }

    public synchronized void onGetMsg(String msg) {
        Log.e(TAG,"接收Socket消息："+msg);
        responseTime++;
        Log.e(TAG,"heartTime---"+heartTime);
        Log.e(TAG,"responseTime---"+responseTime);
        // heartTime is 10 only after the tenth heartbeat has been sent and before the next tick
        // closes the socket. A message arriving in that window of roughly 10 seconds saves one
        // success record; resultSaved blocks duplicates from later messages.
        if(heartTime==10 && !resultSaved){
            resultSaved = true;
            saveData(1);
        }
    }

    /**
     * Builds one result row from the current counters; isSupport is 1 from onGetMsg and 0 from the
     * failure path, and isReported starts at 0.
     */
    public void saveData(int isSupport){
        WebSocketEntity webSocketEntity = new WebSocketEntity();
        webSocketEntity.setId(UUID.randomUUID().toString().replace("-", ""));
        webSocketEntity.setAppType(DorsanixCloudApplication.getAppConfigDataBean().APP_TYPE);
        webSocketEntity.setOs(ANDROID);
        webSocketEntity.setDeviceVersion(ANDROID+Build.VERSION.RELEASE);
        webSocketEntity.setDeviceBrand(HeaderUtils.getModel());
        webSocketEntity.setDeviceId(HeaderUtils.md5(SystemUtil.getAndroidDeviceId(DorsanixCloudApplication.getApplicationsContext())));
        webSocketEntity.setTime(Long.parseLong(Utils.getDate(0)));
        webSocketEntity.setPingTimes(heartTime);
        webSocketEntity.setPongTimes(responseTime);
        webSocketEntity.setTestDate(Utils.getReportTime());
        webSocketEntity.setIsSupport(isSupport);
        webSocketEntity.setIsReported(0);
        webSocketEntity.setIp((String) SpUtils.get("serviceIp","127.0.0.1"));
        WebSocketUtils.getInstance().insert(webSocketEntity);
    }

    /**
     * Returns true only when the table holds fewer than 3 rows and none matching the time value
     * Utils.getDate(0) gives now. It returns false if either query returns null.
     */
    public boolean startWebSocket(){
       boolean isStart = false;
       List<WebSocketEntity> deviceList =  WebSocketUtils.getInstance().queryAllDevices();
       if(deviceList!=null){
           if(deviceList.size()<3){
               List<WebSocketEntity> deviceList1 = WebSocketUtils.getInstance().queryByTime(Long.parseLong(Utils.getDate(0)));
               if(deviceList1!=null){
                   if(deviceList1.size()==0){
                       isStart = true;
                   }
               }
           }
       }
       return isStart;
    }

    private final int ACTION_EMPTYMSG = 1400;
    private final int ACTION_FAILURE = 1401;

    private int heartTime = 0;
    private int responseTime = 0;
    private int failureTime = 0;
    private boolean resultSaved = false;
    // Sends heartbeats and retries the connection every 10 seconds, giving up after 10 attempts
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // handleMessage runs on the main thread while onOpen and onFailure run on OkHttp
            // threads, so it takes the same monitor as the synchronized methods. The nested
            // sendData and closeWebSocket calls re-enter that lock.
            synchronized (WebSocketManager.this) {
            switch (msg.what) {
                case ACTION_EMPTYMSG :
                    // Trace: ticks with heartTime 0 to 9 each send a heartbeat and raise
                    // heartTime, so ten heartbeats are sent. The eleventh tick, about 100 seconds
                    // after opening, sees 10 and closes.
                    if (heartTime >= 10) {
                        closeWebSocket();
                        break;
                    } else {
                        Map<String, Object> objectMap = new HashMap<>();
                        objectMap.put("command", "heartbeat");
                        sendData(GsonUtils.getInstance().getGson().toJson(objectMap));
                        WebSocketManager.this.handler.sendEmptyMessageDelayed(ACTION_EMPTYMSG, 10000L);
                    }
                    ++heartTime;
                    break;
                case ACTION_FAILURE:
                    // Ticks with failureTime 0 to 9 call connectWebSocket, which does nothing
                    // while an attempt is still pending. The eleventh tick closes everything and
                    // records the failure.
                    if (failureTime >= 10) {
                        closeWebSocket();
                        saveData(0);//未提交到服务器
                        break;
                    } else {
                        connectWebSocket();
                        handler.sendEmptyMessageDelayed(ACTION_FAILURE, 10000L);
                    }
                    ++failureTime;
                    break;
                default:
                    break;
            }
            }
        }
    };

}
