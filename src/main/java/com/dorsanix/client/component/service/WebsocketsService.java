/*
 * Keeps a websocket open to a URL built from the first channel in the stored app-message settings
 * plus the stored app ID. Incoming text frames are forwarded as events, and the app ID is sent
 * every 40 seconds as a heartbeat. onCreate configures RxWebSocket once; each start command
 * recomputes the URL, subscribes the shared subscriber and restarts the heartbeat timer. onOpen
 * stores the socket the timer writes to, so heartbeats go out only once a connection has opened.
 * onDestroy closes the socket and disposes the subscriber and the timer.
 */
package com.dorsanix.client.component.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.bean.QueryAppMessageTypeSettingAndChannelBean;
import com.dorsanix.client.component.bean.event.AppWebSocketMessageEvent;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.websocket.Config;
import com.dorsanix.client.component.websocket.RxWebSocket;
import com.dorsanix.client.component.websocket.WebSocketSubscriber;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.WebSocket;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;

public class WebsocketsService extends Service {
    public static final String TAG = "GreatWebsocketService";
    private WebSocket webSocket;
    private Disposable subscribe;

    @Override
    public void onCreate() {
        super.onCreate();
        RxWebSocket.setConfig(new Config.Builder()
                .setShowLog(false)
                .setReconnectInterval(2, TimeUnit.SECONDS)
                .build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A SERVICE_URL containing "test" selects the AppIdTest key; a null config bean counts as
        // production and selects AppId.
        boolean isTestServer = DorsanixCloudApplication.getAppConfigDataBean() != null
                && DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL.contains("test");
        // Defaults to an empty string, in which case the URL is just the channel with nothing
        // appended and the heartbeat sends an empty text frame.
        String appId = (String) SpUtils.get(isTestServer ? "AppIdTest" : "AppId", "");
        String webSocketUrl = getWebSocketUrl(appId);
        Log.d(TAG, "onStartCommand appid:" + appId + ";webSocketUrl:" + webSocketUrl);
        // The URL is null when the stored settings are missing or have no usable channel; then no
        // connection is made and no heartbeat timer is started.
        if (!TextUtils.isEmpty(webSocketUrl)) {
            RxWebSocket.get(webSocketUrl, 50, TimeUnit.SECONDS).subscribe(webSocketSubscriber);
            // 定时发送appid作为心跳
            if (subscribe != null) {
                // Disposing the previous timer keeps repeated start commands from stacking several
                // heartbeat streams.
                subscribe.dispose();
            }
            subscribe = Observable.interval(40, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .subscribe(aLong -> {
                        // Stays null until onOpen has run, so ticks before the first connection
                        // send nothing.
                        if (webSocket != null) {
                            webSocket.send(appId);
                            Log.d(TAG, "发送数据设备appid:" + appId);
                        }
                    });

        }

        return super.onStartCommand(intent, flags, startId);
    }

    WebSocketSubscriber webSocketSubscriber = new WebSocketSubscriber() {

        @Override
        public void onOpen(WebSocket webSocket) {
            Log.d(TAG, "websocket onOpen1:");
            WebsocketsService.this.webSocket = webSocket;
        }

        @Override
        public void onMessage(String text) {
            Log.d(TAG, "websocket onMessage:" + text);
            // Frames containing this marker text are only logged and are not posted as events.
            if(text.contains("###设备号是")){
                return;
            }
            if(!TextUtils.isEmpty(text)){
                EventBus.getDefault().post(new AppWebSocketMessageEvent(text));
            }
         }

        @Override
        public void onMessage(ByteString bytes) {
            Log.d(TAG, "websocket onMessage():" + bytes.toString());
        }

        @Override
        protected void onReconnect() {
            Log.d(TAG, "websocket onReconnect:");
        }

        @Override
        protected void onClose() {
            Log.d(TAG, "websocket onClose()");
        }

        @Override
        public void onError(Throwable throwable) {
            Log.d(TAG, "websocket onError():" + throwable.getMessage());
        }
    };

    /**
     * Returns null when no settings object is stored, the channel list is null or empty, or its
     * first entry is empty. Otherwise it concatenates the first entry and the app ID directly,
     * with no separator: channel C and ID abc give C followed by abc.
     */
    private static String getWebSocketUrl(String appid) {
        QueryAppMessageTypeSettingAndChannelBean.ServiceResultBean appMessageSettingBean =
                (QueryAppMessageTypeSettingAndChannelBean.ServiceResultBean) SpUtils.getObject("appMessage");
        if (appMessageSettingBean == null) {
            return null;
        }
        if (appMessageSettingBean.getChannelList() == null || appMessageSettingBean.getChannelList().size() <= 0 || TextUtils.isEmpty((CharSequence) appMessageSettingBean.getChannelList().get(0))) {
            return null;
        }

        String wsurl = appMessageSettingBean.getChannelList().get(0) + appid;

        Log.d(TAG, "websocket getWebSocketUrl from server:" + wsurl);
        return wsurl;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(webSocket!=null){
            // Code 1000 is the normal-closure status defined by the WebSocket standard.
            webSocket.close(1000,"服务被杀死");
        }
        if(webSocketSubscriber!=null){
            webSocketSubscriber.dispose();
        }
        if(subscribe!=null){
            subscribe.dispose();
        }
        Log.d(TAG, "onDestroy");
    }
}
