/*
 * Process-wide holder for shared services. It loads the JSON config and opens the DAO session
 * lazily, owns a main-thread Handler and two executors, and starts the local H5 resource service
 * when the app is created. The static getters use the instance stored by onCreate, so they need
 * the Application to exist first. A lifecycle callback counts started activities and posts a
 * TencentIMEvent when the whole app leaves or returns to the foreground. Group tips check whether
 * a group is a live group, cache the answer, and reach the H5 layer as an AppCallWebEvent on
 * EventBus.
 */
package com.dorsanix.client.component;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.dorsanix.client.component.bean.ApiResult;
import com.dorsanix.client.component.bean.AppConfigDataBean;
import com.dorsanix.client.component.bean.event.AppCallWebEvent;
import com.dorsanix.client.component.bean.event.TencentIMEvent;
import com.dorsanix.client.component.databases.DaoMaster;
import com.dorsanix.client.component.databases.DaoSession;
import com.dorsanix.client.component.server.JobServeService;
import com.dorsanix.client.component.service.LocationService;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.LogUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * 组件公共 Application: 配置、数据库、线程池、前后台切换通知
 */
public class DorsanixCloudApplication extends Application {
    /**
     * getAppConfigDataBean reads this asset unless the dorsanix.config system property names
     * another file.
     */
    public static final String CONFIG_FILE = "app_config.json";
    public static final String DB_NAME = "DorsanixCloud.db";
    /** 腾讯IM直播群的群类型 */
    private static final String LIVE_GROUP_TYPE = "AVChatRoom";
    /** 应用切到后台 / 回到前台 */
    public static final int APP_BACKGROUND = 200;
    public static final int APP_FOREGROUND = 100;

    /**
     * Posts work to the main thread; it is null until onCreate runs and is replaced with a new
     * Handler each time onCreate runs.
     */
    public static Handler handler;
    /**
     * Cached pool: creates threads on demand and reuses idle ones, so tasks here may run in
     * parallel.
     */
    public static final ExecutorService threadUtils = Executors.newCachedThreadPool();
    /**
     * Single worker thread: tasks run one at a time in the order they were submitted, as the log
     * uploads from BaseWebActivity.initAllLog do.
     */
    public static final ExecutorService threadUtils2 = Executors.newSingleThreadExecutor();
    public static LocationService locationService;

    private static DorsanixCloudApplication instance;
    /**
     * Filled on the first getAppConfigDataBean call and returned as is to every later caller.
     */
    private static AppConfigDataBean appConfigDataBean;
    private static DaoSession daoSession;
    private static CountTimer countTimer;
    /** 群ID -> 1 直播群, 0 普通群 */
    private static final Map<String, Integer> LIVE_GROUP_CACHE = new ConcurrentHashMap<>();
    /**
     * Number of activities between onStart and onStop; 0 means none of the app's activities is
     * visible.
     */
    private int startedActivities;
    /**
     * True only after the last visible activity stopped for a reason other than a configuration
     * change; it gates the foreground event.
     */
    private boolean wasInBackground;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 每个 Application 实例重新读取配置、打开数据库
        appConfigDataBean = null;
        daoSession = null;
        countTimer = null;
        handler = new Handler(Looper.getMainLooper());
        // utilcode's own provider is not merged into this manifest
        com.blankj.utilcode.util.Utils.init(this);
        FileDownloader.setup(this);
        locationService = new LocationService(this);
        registerActivityLifecycleCallbacks(new AppStateCallbacks());
        // Must come after instance is assigned, because startMyService builds its Intent from that
        // static field.
        startMyService();
    }

    public static Application getApplicationsContext() {
        return instance;
    }

    /**
     * Loads under the class lock, so concurrent first callers parse the file once and later calls
     * return the cached object.
     */
    public static synchronized AppConfigDataBean getAppConfigDataBean() {
        if (appConfigDataBean == null) {
            // A non-null dorsanix.config property makes the config come from that file path
            // instead of the bundled asset.
            String path = System.getProperty("dorsanix.config");
            try (InputStream in = path != null ? new FileInputStream(path) : instance.getAssets().open(CONFIG_FILE)) {
                appConfigDataBean = GsonUtils.getInstance().getGson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), AppConfigDataBean.class);
            } catch (IOException e) {
                // Any read failure becomes an unchecked IllegalStateException, so callers never
                // get a null config from a failed read.
                throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
            }
            if (appConfigDataBean.color_radiobutton == 0) {
                // 资源id不能写在配置文件里,菜单文字颜色默认取组件主题色
                appConfigDataBean.color_radiobutton = R.color.colorAccent;
            }
        }
        return appConfigDataBean;
    }

    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            // The first call opens DB_NAME as a writable database through DaoMaster.DevOpenHelper.
            // The class lock means only one session is ever created and shared.
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(instance, DB_NAME).getWritableDb()).newSession();
        }
        return daoSession;
    }

    public static CountTimer getCountTimer() {
        if (countTimer == null) {
            countTimer = new CountTimer();
        }
        return countTimer;
    }

    /**
     * 启动本地H5资源服务
     */
    public static void startMyService() {
        // Passes the application as context and a new Intent for JobServeService to its
        // enqueueWork. It needs instance to be set.
        JobServeService.enqueueWork(instance, new Intent(instance, JobServeService.class));
    }

    /**
     * @return 1 直播群, 0 普通群, -1 未缓存
     */
    public static int isLiveGroupCached(String groupId) {
        // A group whose lookup failed was never cached, so it also returns -1 here.
        Integer live = LIVE_GROUP_CACHE.get(groupId);
        return live == null ? -1 : live;
    }

    /**
     * 未缓存的群先查询群类型,直播群的进群/退群按上线/下线通知H5
     */
    public static void resolveGroupTipOnlineOffline(int sdkType, String groupId, String opUserId, List<V2TIMGroupMemberInfo> memberList) {
        // Queries the info of this one group only; the callback runs later, so the tip is sent
        // after this method returns.
        V2TIMManager.getGroupManager().getGroupsInfo(Collections.singletonList(groupId), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> results) {
                // The group is live only if the list is non-empty, its first entry has group info,
                // and that info's type equals LIVE_GROUP_TYPE. Anything else counts as a normal
                // group.
                boolean live = !results.isEmpty() && results.get(0).getGroupInfo() != null
                        && LIVE_GROUP_TYPE.equals(results.get(0).getGroupInfo().getGroupType());
                // Only a successful lookup is cached; isLiveGroupCached then returns 1 or 0 for
                // this id.
                LIVE_GROUP_CACHE.put(groupId, live ? 1 : 0);
                noticeJoinOrQuit(live, sdkType, groupId, opUserId, memberList);
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.log("DorsanixCloudApplication.resolveGroupTipOnlineOffline() error:" + code + "," + desc);
                // A failed lookup is not cached and is handled as a normal group, so the next tip
                // for this id queries again.
                noticeJoinOrQuit(false, sdkType, groupId, opUserId, memberList);
            }
        });
    }

    /**
     * Maps the group kind and sdkType to a tip type. A live group sends 13 when sdkType is 1 and
     * 12 for any other sdkType; a normal group sends 2 only when sdkType is 3. Example: sdkType 1
     * in a normal group sends nothing.
     */
    private static void noticeJoinOrQuit(boolean live, int sdkType, String groupId, String opUserId, List<V2TIMGroupMemberInfo> memberList) {
        if (live) {
            sendGroupTipEventNotice(sdkType == 1 ? 13 : 12, opUserId, groupId, memberList, 0, "");
        } else if (sdkType == 3) {
            sendGroupTipEventNotice(2, opUserId, groupId, memberList, 0, "");
        }
    }

    /**
     * 群提示(进群、退群、上下线、改名等)推送给H5
     */
    public static void sendGroupTipEventNotice(int type, String opUserId, String groupId, List<V2TIMGroupMemberInfo> memberList, int opType, String groupName) {
        // Only user IDs are kept from the member list; memberList must be non-null because it is
        // iterated directly.
        List<String> userIds = new ArrayList<>();
        for (V2TIMGroupMemberInfo member : memberList) {
            userIds.add(member.getUserID());
        }
        // All six keys are always present; noticeJoinOrQuit fills opType and groupName with 0 and
        // an empty string.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("opUserId", opUserId);
        map.put("groupId", groupId);
        map.put("memberList", userIds);
        map.put("opType", opType);
        map.put("groupName", groupName);
        ApiResult<Map<String, Object>> result = new ApiResult<>();
        result.setServiceResult(map);
        // Subscribers get an AppCallWebEvent named recivedGroupTipsMessage whose payload is the
        // ApiResult as JSON, with the map as serviceResult.
        EventBus.getDefault().post(new AppCallWebEvent("recivedGroupTipsMessage", GsonUtils.getInstance().toJson(result)));
    }

    /**
     * 短信验证码倒计时(60秒),记录每个手机号发送验证码的时间
     */
    public static class CountTimer extends CountDownTimer {
        private final Map<String, Long> startTimes = new HashMap<>();

        CountTimer() {
            // Ticks every 1000 ms; onTick and onFinish do nothing, so only the stored start times
            // carry data.
            super(60_000L, 1_000L);
        }

        /**
         * A second store for the same phone overwrites the earlier time.
         */
        public void storeStartTime(String phone, long time) {
            startTimes.put(phone, time);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * 应用切到后台/回到前台时通知页面(TencentIMEvent)
     */
    private class AppStateCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // As an inner class this callback updates the outer counters directly. Post-increment
            // compares the count from before this start, so the event fires only for the first
            // visible activity after a real background stop. Example: count 0 with wasInBackground
            // true posts APP_FOREGROUND and leaves the count at 1.
            if (startedActivities++ == 0 && wasInBackground) {
                EventBus.getDefault().post(new TencentIMEvent(APP_FOREGROUND));
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--startedActivities == 0) {
                // Rotation also drops the count to 0, but isChangingConfigurations is then true.
                // So no background event is posted, and the restart that follows posts no
                // foreground event either.
                wasInBackground = !activity.isChangingConfigurations();
                if (wasInBackground) {
                    EventBus.getDefault().post(new TencentIMEvent(APP_BACKGROUND));
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
