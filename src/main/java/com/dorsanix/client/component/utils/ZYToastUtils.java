/*
 * Shows short and long text toasts through ContextHolder.getContext(). It uses the same API 24 to
 * 25 hook as ToastUtils: the static initializer resolves Toast.mTN and its mHandler once, and
 * safeShow wraps that handler so a BadTokenException during display is logged rather than thrown.
 * Unlike ToastUtils, it keeps no reference to the toasts it shows, so a new toast never cancels an
 * earlier one. Empty text is ignored, and errors while building or showing are logged.
 */
package com.dorsanix.client.component.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ZYToastUtils {

    private ZYToastUtils() {
        throw new IllegalStateException("Utility class");
    }

    // =====================Android 7.x 兼容性===========================

    private static volatile boolean NEED_TOAST_SAFE_HOOK = false;

    /**
     * Set only when the static block runs on API 24 or 25 and both lookups succeed, matching
     * NEED_TOAST_SAFE_HOOK.
     */
    private static Field FIELD_TN;
    private static Field FIELD_TN_HANDLER;

    static {
        // 反射 hook Toast 内部的 mHandler
        if (Build.VERSION.SDK_INT > 23 && Build.VERSION.SDK_INT <= 25) {
            // If any lookup throws, the flag stays false and toasts are shown without the wrapper.
            try {
                FIELD_TN = Toast.class.getDeclaredField("mTN");
                FIELD_TN.setAccessible(true);
                FIELD_TN_HANDLER = FIELD_TN.getType().getDeclaredField("mHandler");
                FIELD_TN_HANDLER.setAccessible(true);

                NEED_TOAST_SAFE_HOOK = true;
            } catch (Exception e) {
                LogUtil.log("ZYToastUtils.init() hook field error: " + e.getMessage());
            }
        }
    }

    /**
     * The implicit no-argument Handler constructor binds it to the calling thread's Looper;
     * without one, construction throws and safeShow logs it.
     */
    private static class SafelyHandlerWrapper extends Handler {

        private final Handler impl;

        SafelyHandlerWrapper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Any throwable from the original handler's work is logged and dropped, so the
                // looper thread keeps running.
                super.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                LogUtil.log("Toast BadTokenException intercepted: " + e.getMessage());
            } catch (Throwable t) {
                LogUtil.log("ZYToastUtils.SafelyHandlerWrapper error: " + t.getMessage());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }
    }

    /**
     * A hook failure is logged, and the toast is still shown.
     */
    private static void safeShow(Toast toast) {
        if (toast == null) return;
        if (NEED_TOAST_SAFE_HOOK) {
            try {
                Object tn = FIELD_TN.get(toast);
                Handler handler = (Handler) FIELD_TN_HANDLER.get(tn);
                FIELD_TN_HANDLER.set(tn, new SafelyHandlerWrapper(handler));
            } catch (Exception e) {
                LogUtil.log("ZYToastUtils.hook() error: " + e.getMessage());
            }
        }
        toast.show();
    }

    // =====================end===========================

    /**
     * 显示一个吐司
     *
     * @param resId
     */
    public static final void showShortToast(int resId) {
        // The resource is resolved outside the try block of the CharSequence overload, so an
        // unknown id's Resources.NotFoundException reaches the caller.
        showShortToast(ContextHolder.getContext().getText(resId));
    }

    /**
     * 显示一个吐司
     *
     * @param sequence
     */
    public static final void showShortToast(CharSequence sequence) {
        try {
            // Null or empty text returns before a toast is created.
            if (TextUtils.isEmpty(sequence)) {
                return;
            }
            // The toast is created without text, and the sequence is set afterwards through
            // setText on the default view that makeText provides.
            Toast toast = Toast.makeText(ContextHolder.getContext(), null, Toast.LENGTH_SHORT);
            toast.setText(sequence);
            safeShow(toast);
        } catch (Exception | Error e) {
            LogUtil.log("ZYToastUtils.showShortToast error: " + e.getMessage());
        }
    }

    /**
     * 显示一个吐司
     *
     * @param sequence
     */
    public static final void showLongToast(String sequence) {
        try {
            if (TextUtils.isEmpty(sequence)) {
                return;
            }
            // Same steps as the short overload but with Toast.LENGTH_LONG; it only accepts a
            // String.
            Toast toast = Toast.makeText(ContextHolder.getContext(), null, Toast.LENGTH_LONG);
            toast.setText(sequence);
            safeShow(toast);
        } catch (Exception | Error e) {
            LogUtil.log("ZYToastUtils.showLongToast error: " + e.getMessage());
        }
    }
}
