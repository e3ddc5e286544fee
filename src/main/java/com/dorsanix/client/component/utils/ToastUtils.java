/*
 * Shows Android toasts from anywhere in the app and keeps the latest one in the static TOAST slot,
 * so later calls can cancel or replace it. Every show path builds a Toast and hands it to
 * safeShow. On API 24 and 25, safeShow swaps the toast's internal handler for a wrapper that logs
 * a BadTokenException raised during display instead of throwing it. The reflected fields are
 * resolved once in the static initializer, and the hook runs only if that lookup succeeded. The
 * methods that build a toast catch Exception and Error and log them, so a failed toast does not
 * reach the caller.
 */
package com.dorsanix.client.component.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.R;

import java.lang.reflect.Field;

public class ToastUtils {

    private ToastUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Last toast built here. showText(Context, String), showCustomToast and dismissToast cancel
     * it; showTextLogin and showOnUiThread overwrite it without cancelling.
     */
    private static Toast TOAST;

    /**
     * 显示Toast
     *
     * @param text 要显示的信息
     */
    public static void showText(String text) {
        // Null or empty text returns before any toast is built, so the toast already on screen
        // stays visible.
        if (text == null || "".equals(text)) {
            return;
        }
        showText(DorsanixCloudApplication.getApplicationsContext(), text);
    }

    /**
     * 显示Toast
     *
     * @param text 要显示的信息
     */
    public static void showLongText(String text) {
        if (text == null || "".equals(text)) {
            return;
        }
        // Goes through showText(Context, String), which always uses Toast.LENGTH_SHORT.
        showText(DorsanixCloudApplication.getApplicationsContext(), text);
    }


    /**
     * Cancels only the toast currently held in TOAST; a toast whose reference a later call
     * overwrote can no longer be reached here.
     */
    public static void dismissToast() {
        if (TOAST != null) {
            TOAST.cancel();
        }
    }
    // ======================= Android 7.x 兼容性 ==========================

    private static volatile boolean NEED_TOAST_SAFE_HOOK = false;

    /**
     * Handles to Toast.mTN and to that object's mHandler. They are set only when the static block
     * runs on API 24 or 25 and both lookups succeed, the same condition that sets
     * NEED_TOAST_SAFE_HOOK.
     */
    private static Field FIELD_TN;
    private static Field FIELD_TN_HANDLER;

    static {
        // 反射 hook Toast 内部的 mHandler
        if (Build.VERSION.SDK_INT > 23 && Build.VERSION.SDK_INT <= 25) {
            // The flag is set only after both fields resolve and are made accessible; if any step
            // throws, it stays false and safeShow shows toasts unwrapped.
            try {
                FIELD_TN = Toast.class.getDeclaredField("mTN");
                FIELD_TN.setAccessible(true);
                FIELD_TN_HANDLER = FIELD_TN.getType().getDeclaredField("mHandler");
                FIELD_TN_HANDLER.setAccessible(true);

                NEED_TOAST_SAFE_HOOK = true;
            } catch (Exception e) {
                LogUtil.log("ToastUtils.init() hook field error:" + e.getMessage());
            }
        }
    }

    /**
     * Built with the implicit no-argument Handler constructor, so it binds to the calling thread's
     * Looper. Constructing it on a thread without one throws, which safeShow catches and logs.
     */
    private static class SafelyHandlerWrapper extends Handler {

        private final Handler impl;

        SafelyHandlerWrapper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // super.dispatchMessage runs the message callback or the handleMessage override
                // below. Any throwable from there, including BadTokenException when the window
                // token is gone, is logged and dropped instead of escaping the looper.
                super.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                LogUtil.log("Toast BadTokenException intercepted: " + e.getMessage());
            } catch (Throwable t) {
                LogUtil.log("ToastUtils.SafelyHandlerWrapper error:" + t.getMessage());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Delegates to the original handler, so the toast's own show and hide logic runs
            // unchanged.
            impl.handleMessage(msg);
        }
    }

    private static void safeShow(Toast toast) {
        if (toast == null) return;
        if (NEED_TOAST_SAFE_HOOK) {
            try {
                // Each toast built by this class passes through here once, so its handler is
                // wrapped once.
                Object tn = FIELD_TN.get(toast);
                Handler handler = (Handler) FIELD_TN_HANDLER.get(tn);
                FIELD_TN_HANDLER.set(tn, new SafelyHandlerWrapper(handler));
            } catch (Exception e) {
                LogUtil.log("ToastUtils.hook() error:" + e.getMessage());
            }
        }
        // The toast is shown even when hooking failed or was skipped.
        toast.show();
    }


    // ======================= end ==========================

    public static void showText(Context context, String text) {
        try {
            // Cancelling first makes a rapid second call replace the visible toast instead of
            // waiting behind it.
            if (TOAST != null) {
                TOAST.cancel();
            }
            // Uses the application context of the given context; a null context falls back to the
            // app-wide context.
            TOAST = Toast.makeText((context != null ? context.getApplicationContext() : DorsanixCloudApplication.getApplicationsContext()), text, Toast.LENGTH_SHORT);
            safeShow(TOAST);
        } catch (Exception | Error e) {
            LogUtil.log("ToastUtils.showText() error: " + e.getMessage());
        }
    }

    public static void showTextLogin(String text) {
        //获取屏幕高度
        try {
            // The offset is a quarter of the screen height: a 2000 px screen gives 500, which
            // Gravity.BOTTOM applies as a lift above the bottom edge.
            int y = (int) (ScreenUtil.getScreenHeight(DorsanixCloudApplication.getApplicationsContext()) * 0.25);
            TOAST = Toast.makeText(DorsanixCloudApplication.getApplicationsContext(), text, Toast.LENGTH_SHORT);
            //显示在屏幕下方
            TOAST.setGravity(Gravity.BOTTOM, 0, y);
            safeShow(TOAST);
        } catch (Exception | Error e) {
            LogUtil.log("ToastUtils.showTextLogin() error: " + e.getMessage());
        }
    }

    public static void showOnUiThread(final String text) {
        Application application = DorsanixCloudApplication.getApplicationsContext();
        // Returns silently without an application context; the toast is built and shown on the
        // calling thread.
        if (application == null) {
            return;
        }
        try {
        TOAST = Toast.makeText(application, text, Toast.LENGTH_SHORT);
            safeShow(TOAST);
        }catch (Exception | Error e){
            LogUtil.log("ToastUtils.showOnUiThread() error: " + e.getMessage());
        }
    }


    /**
     * @param msg 提示信息
     */
    public static void showCustomToast(String msg) {
        // Passes isTips as true, which keeps the image declared in the layout.
        showCustomToast(msg, true);
    }


    /**
     * @param msg 提示信息
     */
    public static void showCustomToast(String msg, boolean isTips) {
        try {
        if (TOAST != null) {
            TOAST.cancel();
        }
        // Inflated without a parent because the toast supplies its own window.
        View v = LayoutInflater.from(DorsanixCloudApplication.getApplicationsContext()).inflate(R.layout.custom_toast, null);
        ImageView imgTips = v.findViewById(R.id.img_tips);
        // Only false replaces the image with the happy face drawable.
        if (!isTips) {
            imgTips.setImageResource(R.drawable.icon_happy_face);
        }
        TextView tvMsg = v.findViewById(R.id.tv_msg);
        tvMsg.setText(msg);
        // Built with the constructor instead of makeText because the inflated view is set as its
        // content, centred with zero offsets.
        TOAST = new Toast(DorsanixCloudApplication.getApplicationsContext());
        TOAST.setGravity(Gravity.CENTER, 0, 0);
        TOAST.setDuration(Toast.LENGTH_SHORT);
        TOAST.setView(v);
        safeShow(TOAST);
        }catch (Exception | Error e) {
            LogUtil.log("ToastUtils.showCustomToast() error:" + e.getMessage());
        }
    }
}
