/*
 * Watches the activity's decor view on every global layout and compares the visible window height
 * with a stored baseline. A drop of more than 200 pixels reports the keyboard as shown, with the
 * drop as its height, and a rise of more than 200 reports it as hidden. The listener can be set or
 * replaced at any time and is skipped while null.
 */
package com.dorsanix.client.component.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 软键盘弹出/收起监听
 */
public class KeyboardUtil {
    private final View rootView;
    private int rootViewVisibleHeight;
    private KeyboardChangeListener keyboardChangeListener;

    public KeyboardUtil(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            // The first layout only records the baseline, so no event fires for it.
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            if (rootViewVisibleHeight == visibleHeight) {
                return;
            }
            // 可见高度变小超过200像素认为键盘弹出,变大超过200像素认为键盘收起
            if (rootViewVisibleHeight - visibleHeight > 200) {
                if (keyboardChangeListener != null) {
                    keyboardChangeListener.onKeyboardShow(rootViewVisibleHeight - visibleHeight);
                }
                // The baseline moves only when an event fires, so smaller changes leave it in
                // place. For example, 2000 then 1700 reports a 300-pixel keyboard, and a later
                // 1750 reports nothing.
                rootViewVisibleHeight = visibleHeight;
            } else if (visibleHeight - rootViewVisibleHeight > 200) {
                if (keyboardChangeListener != null) {
                    keyboardChangeListener.onKeyboardHide();
                }
                rootViewVisibleHeight = visibleHeight;
            }
        });
    }

    public void setOnKeyboardChangeListener(KeyboardChangeListener keyboardChangeListener) {
        this.keyboardChangeListener = keyboardChangeListener;
    }

    public interface KeyboardChangeListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide();
    }
}
