/*
 * Keeps a small view in a system overlay window above other apps; tapping it drops down an
 * optional popup menu beneath it. Menu views that have ids close the menu when clicked and are
 * forwarded to a single listener. show and dismiss add and remove the overlay, guarded by the
 * shown flag, so repeated calls do nothing. The menu is installed separately through
 * setPopupWindow.
 */
package com.dorsanix.client.component.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 屏幕分享时悬浮在其它应用上的小窗(需悬浮窗权限),点击弹出菜单(如返回应用)
 */
public class FloatingView {
    private final Context context;
    private final WindowManager windowManager;
    private final View floatingView;
    private final WindowManager.LayoutParams params;
    private PopupWindow popupWindow;
    private View.OnClickListener onPopupItemClickListener;
    private boolean shown;

    public FloatingView(Context context, int layoutId) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        floatingView = LayoutInflater.from(context).inflate(layoutId, null);
        // From Android O, overlays above other apps must use TYPE_APPLICATION_OVERLAY; older
        // releases use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key input with the window underneath; the view sits at the
        // start edge, centred vertically.
        params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        // Taps before setPopupWindow has been called do nothing.
        floatingView.setOnClickListener(v -> {
            if (popupWindow != null) {
                popupWindow.showAsDropDown(floatingView);
            }
        });
    }

    /**
     * 点击悬浮窗时弹出的菜单,菜单中有id的控件点击后回调 setOnPopupItemClickListener
     */
    public void setPopupWindow(int layoutId) {
        View content = LayoutInflater.from(context).inflate(layoutId, null);
        // The last argument makes the popup focusable; calling setPopupWindow again replaces the
        // menu used for later taps.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        bindItems(content);
    }

    private void bindItems(View view) {
        // Every view with an id gets this handler, containers included, and the walk still goes on
        // into children; views without ids keep their own click behaviour.
        if (view.getId() != View.NO_ID) {
            view.setOnClickListener(v -> {
                // The menu is closed before the listener runs.
                popupWindow.dismiss();
                if (onPopupItemClickListener != null) {
                    onPopupItemClickListener.onClick(v);
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bindItems(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public void setOnPopupItemClickListener(View.OnClickListener listener) {
        this.onPopupItemClickListener = listener;
    }

    public void show() {
        // WindowManager rejects adding a view that is already attached, so the flag makes a second
        // show a no-op.
        if (!shown) {
            windowManager.addView(floatingView, params);
            shown = true;
        }
    }

    public void dismiss() {
        // The popup is closed first so it does not stay on screen after its anchor view is
        // removed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (shown) {
            windowManager.removeView(floatingView);
            shown = false;
        }
    }

    public boolean isShown() {
        return shown;
    }
}
