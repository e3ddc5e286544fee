/*
 * Extends MainActivity and shows its myWebView inside a bottom sheet built on main_layout. The
 * sheet starts hidden. openSideMenu and openSlideWebview expand it, and a tap on screen_layout or
 * a call to isSlideWebViewShow hides it again. A drag on the sheet forces it back to expanded, so
 * it can only close through hideBottomSheet. The status bar override pushes the content below the
 * bar when the bar is visible.
 */
package com.dorsanix.union.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.gyf.immersionbar.ImmersionBar;
import com.leaf.library.StatusBarUtil;
import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.bean.event.OpenSideMenuEvent;
import com.dorsanix.client.component.manager.OrientationManager;
import com.dorsanix.union.R;

public class XiaokeMainActivity extends MainActivity {
    private LinearLayout web_layout;
    private LinearLayout screen_layout;
    private BottomSheetBehavior<LinearLayout> bottomSheetBehavior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForWindow(this);
    }

    @Override
    public void openSideMenu(OpenSideMenuEvent event) {
        // Does nothing before initView has created the behavior.
        if (bottomSheetBehavior == null) return;
        openSlideWebview();
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        super.initView();
        screen_layout = (LinearLayout) findViewById(R.id.screen_layout);
        screen_layout.setOnClickListener(v -> {
            hideBottomSheet();
        });
        // main_layout comes from MainActivity. The behavior only works if the layout gives
        // main_layout BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(main_layout);
        hideBottomSheet();
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // 用户拖拽时保持展开状态
                if(newState == BottomSheetBehavior.STATE_DRAGGING){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * BottomSheetBehavior accepts STATE_HIDDEN only when the sheet is hideable, so hideable is set
     * first.
     */
    private void hideBottomSheet(){
        if(bottomSheetBehavior==null) return;

        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    protected void addSlideWebview() {
        web_layout = (LinearLayout) findViewById(R.id.web_layout);
        // Clearing the container first keeps repeat calls to a single WebView child. myWebView
        // must not already have a parent, or addView throws.
        web_layout.removeAllViews();
        web_layout.addView(myWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void removeSlideWebview() {
        // Nulling the field after destroy makes a second call do nothing.
        if (myWebView != null) {
            web_layout.removeAllViews();
            myWebView.destroy();
            myWebView = null;
        }
    }

    @Override
    protected boolean isSlideWebViewShow() {
        // Hides the sheet as a side effect. It returns true only if the sheet was not already
        // hidden. It assumes initView has set bottomSheetBehavior.
        if(bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            hideBottomSheet();
            return true;
        }else{
            return false;
        }

    }

    @Override
    protected void openSlideWebview() {
        // Expands only from the hidden state and leaves any other state alone.
        if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN)
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * The auto orientation check comes first, then landscape. If neither matches, the base class
     * is returned.
     */
    public static Class<? extends Activity> classByOrentation(Context ctx) {
        Class<? extends Activity> clazz = XiaokeMainActivity.class;
        if (OrientationManager.isAppOrientationAuto(ctx)) {
            clazz = XiaokeMainActivityAuto.class;
        } else if (OrientationManager.isAppOrientationLandscape(ctx)) {
            clazz = XiaokeMainActivityLandscape.class;
        }
        return clazz;
    }



    @Override
    protected int getActivityLayoutId() {
        // This layout has to supply screen_layout, web_layout and a main_layout that can act as a
        // bottom sheet.
        return R.layout.activity_main_xiaoke;
    }

    @Override
    protected boolean isNeedSetTopTitleBg() {
        return false;
    }

    @Override
    protected void setStatusBarVisible(boolean visible) {
        super.setStatusBarVisible(visible);
        if (visible) {
            if (ly_content != null) {
                int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
                // The cast assumes ly_content sits in a RelativeLayout. The margin is changed only
                // when the bar becomes visible.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ly_content.getLayoutParams();
                lp.setMargins(0, statusBarHeight, 0, 0);
                ly_content.requestLayout();
            }
        }
    }

}
