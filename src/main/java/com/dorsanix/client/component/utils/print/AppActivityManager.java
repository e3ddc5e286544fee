/*
 * Keeps a process-wide list of live FragmentActivity instances, filled by lifecycle callbacks
 * registered on the Application. init must run before instance() returns anything but null; it
 * builds the singleton, and the singleton's constructor hooks the callback. Entries are appended
 * when an activity is created and removed when it is destroyed, so list order is creation order
 * and the last entry counts as the top. The lookup and finish methods all read that one shared
 * list, and a finished activity leaves it only later, when its destroy callback fires.
 */
package com.dorsanix.client.component.utils.print;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class AppActivityManager {

    private static final String TAG = "AppActivityManager";

    /**
     * Volatile so that the double-checked locking in init publishes a fully constructed instance
     * to other threads.
     */
    private static volatile AppActivityManager INSTANCE;

    /**
     * KO:核心数据 activities
     */
    private ArrayList<FragmentActivity> activities = new ArrayList<>();

    /**
     * The callback is registered on the application context, so any context passed in only needs
     * to reach its Application.
     */
    private AppActivityManager(Context context) {
        //KO:注册全局生命周期回调，所有活动页面都会被自动记录，而不需要写重复的注册代码。
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityLifeCallback());
    }

    /**
     * Returns null until init has been called.
     */
    public static AppActivityManager instance() {
        return INSTANCE;
    }

    /**
     * 初始化 activities 集合，并且一进来就可以跟全局生命周期进行绑定。
     *
     * @param context
     */
    public static void init(Context context) {
        if (INSTANCE == null) {
            synchronized (AppActivityManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppActivityManager(context);
                }
            }
        }
    }

    /**
     * Returns the live backing list, not a copy, so changes made by the caller alter what every
     * other lookup sees.
     */
    public List<FragmentActivity> getActivityList() {
        return activities;
    }

    /**
     * 获取当前activities 中的顶层activity
     *
     * @return
     */
    public Activity getTopActivity() {
        // The last element is the most recently created tracked activity still alive, which is not
        // necessarily the one in the foreground.
        Activity topActivity = null;
        // 得到所有的Activity
        if (!activities.isEmpty()) {
            topActivity = activities.get(activities.size() - 1);
        }
        return topActivity;
    }

    /**
     * 判断当前Activity是否在栈顶
     *
     * @param activity
     * @return
     */
    public boolean isTopActivity(Activity activity) {
        // 判断当前的Activity是否是在栈顶， 当前的Activity和activityList主题
        Activity topActivity = getTopActivity();
        // Compares simple class names only, so two distinct classes with the same simple name in
        // different packages count as equal; activity must be non-null.
        if (topActivity != null && topActivity.getClass().getSimpleName().equals(activity.getClass().getSimpleName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 关闭所有的activity
     */
    public void finishAllActivity() {
        if (!activities.isEmpty()) {
            // 克隆一份后倒序关闭，避免迭代过程中集合被修改
            ArrayList<Activity> cloneActivities = (ArrayList<Activity>) activities.clone();
            // Finishes the newest activities first; finish only requests destruction, and the
            // entries leave the list later through onActivityDestroyed.
            for (int i = cloneActivities.size() - 1; i >= 0; i--) {
                cloneActivities.get(i).finish();
            }
        }
    }

    /**
     * 根据类名关闭所有Activity
     *
     * @param nameString 例：a.class.getSimpleName()
     **/
    public void finishAllActivity(String nameString) {
        // 关闭所有的Activity
        if (!activities.isEmpty()) {
            // Finishes every activity whose simple name differs from nameString and keeps those
            // that match: with [Main, Detail, Settings] and "Main", Detail and Settings are
            // finished. Reading size once works because finish does not remove entries
            // synchronously.
            int size = activities.size();
            for (int i = 0; i < size; i++) {
                if (activities.get(i) != null && !activities.get(i).getClass().getSimpleName().equals(nameString)) {
                    activities.get(i).finish();
                }
            }
        }
    }

    /**
     * 移除某一个activity
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        if (!activities.isEmpty()) {
            // Removing an activity that is not in the list leaves the list unchanged.
            activities.remove(activity);
        }
    }

    /**
     * 通过Class查找某一个Activity
     *
     * @param tempClass 要查找的Activity的类型 例：A.class
     * @return
     */
    public Activity goToActivity(Class tempClass) {
        if (!activities.isEmpty()) {
            for (FragmentActivity activity : activities) {
                // Uses an exact class comparison, so a subclass of tempClass does not match; the
                // earliest-created match is returned.
                if (activity.getClass() == tempClass) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 通过类名查找某一个Activity
     *
     * @param nameString 类名，例：A.class.getSimpleName()
     * @return
     */
    public FragmentActivity goToActivity(String nameString) {
        if (!activities.isEmpty()) {
            for (FragmentActivity activity : activities) {
                // nameString must be non-null; the first match in creation order is returned.
                if (nameString.equals(activity.getClass().getSimpleName())) {
                    return activity;
                }
            }
        }
        return null;
    }

    private class ActivityLifeCallback implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Only FragmentActivity instances are recorded; other activities pass through
            // untracked.
            if (activity instanceof FragmentActivity) {
                activities.add((FragmentActivity) activity);
            }
        }

        /**
         * This callback and the logging callbacks after it leave the list untouched.
         */
        @Override
        public void onActivityStarted(Activity activity) {
            Log.e(TAG, "AppActivityManager.ActivityLifeCallback.onActivityStarted()");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.e(TAG, "AppActivityManager.ActivityLifeCallback.onActivityResumed()");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.e(TAG, "AppActivityManager.ActivityLifeCallback.onActivityPaused()");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Log.e(TAG, "AppActivityManager.ActivityLifeCallback.onActivityStopped()");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Log.e(TAG, "AppActivityManager.ActivityLifeCallback.onActivitySaveInstanceState()");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // This removal keeps destroyed activities out of the list; for untracked activities it
            // does nothing.
            activities.remove(activity);
        }
    }
}
