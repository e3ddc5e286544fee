/*
 * Shrinks the activity's content view to the visible area when the soft keyboard opens, and
 * restores it when the keyboard closes, by listening for global layout changes. assistActivity
 * installs one instance per activity and replaces the static INSTANCE. The listener and the static
 * reference are dropped when the content view detaches from its window. It must be called after
 * setContentView, because the constructor takes the first child of android.R.id.content.
 */
package com.dorsanix.client.component.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏(FLAG_FULLSCREEN)时adjustResize不生效,软键盘弹出会盖住输入框:
 * 监听可见区域变化,手动调整内容区的高度
 */
public class AndroidBug5497Workaround {
    private static AndroidBug5497Workaround INSTANCE;

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    private int usableHeightPrevious;
    /**
     * Held in a field so the same listener object can be removed on detach; a new method reference
     * would not match the registered one.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = this::possiblyResizeChildOfContent;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        mChildOfContent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
                v.removeOnAttachStateChangeListener(this);
                // Clears the static reference only if it still points here, so a newer activity's
                // instance is kept.
                if (INSTANCE == AndroidBug5497Workaround.this) {
                    INSTANCE = null;
                }
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    public static void assistActivity(Activity activity) {
        INSTANCE = new AndroidBug5497Workaround(activity);
    }

    public static AndroidBug5497Workaround getINSTANCE() {
        return INSTANCE;
    }

    /**
     * 横竖屏切换后恢复为铺满,等下一次布局重新计算
     */
    public void handleOrientationChange() {
        // Resetting to 0 makes the next layout pass recompute, even if the visible bottom edge has
        // not moved.
        usableHeightPrevious = 0;
        frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        mChildOfContent.requestLayout();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // The keyboard counts as open when it hides more than a quarter of the root height.
            // With root 2000 and visible bottom 1200, the difference 800 > 500, so the height
            // becomes 1200; with bottom 1900, 100 < 500, so the view goes back to MATCH_PARENT.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘弹出
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // 键盘收起
                frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Uses the visible frame's bottom edge, so the space above its top edge still counts as
        // usable height.
        return r.bottom;
    }
}
