/*
 * Video view that the user can drag with a finger and that treats a short tap as a click.
 * onMeasure caches the view's own size and the screen bounds, taken from stored preferences when
 * present or else from ScreenUtil, minus the status bar height. onTouchEvent uses these to move
 * the view on each move event, clamped inside the screen. On finger release it calls the listener
 * stored by setOnClickListener if the press counts as a tap.
 */
package com.dorsanix.client.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.dorsanix.client.component.utils.ScreenUtil;
import com.dorsanix.client.component.utils.SharedPreferencesUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * @ClassName DragTXCloudView
 * @Description 可拖动的视频视图
 */
public class DragTXCloudView extends TXCloudVideoView {

    private final String TAG = "DragTXCloudView";

    private float downX; // 按下点的坐标
    private float downY;

    private int screenWidth; // 屏幕的宽度
    private int screenHeight;// 屏幕的高度
    private int width;
    private int height;

    private long lastDownMills;

    private Context context;

    public DragTXCloudView(Context context) {
        super(context);
        this.context = context;
    }

    public DragTXCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DragTXCloudView(SurfaceView surfaceView) {
        super(surfaceView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // A stored value above zero wins. For example, a stored height of 2340 with an 80 px
        // status bar gives screenHeight 2260.
        int width = SharedPreferencesUtil.getIntData("screenWidth", 0);
        if (width > 0) {
            screenWidth = width;
        } else {
            screenWidth = ScreenUtil.getScreenWidth(context);
        }
        int height = SharedPreferencesUtil.getIntData("screenHeight", 0);
        if (height > 0) {
            screenHeight = height - getStatusBarHeight();
        } else {
            screenHeight = ScreenUtil.getScreenHeight(context) - getStatusBarHeight();
        }
    }

    /**
     * 获取状态栏高度(px)
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }


    private View.OnClickListener mOnClick;

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener is kept here and not passed to super, so it fires only through the tap
        // check in onTouchEvent.
        this.mOnClick = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (isEnabled()) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastDownMills = System.currentTimeMillis();
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Event coordinates are relative to this view, and the view is laid out again
                    // under the finger, so this gives the offset from the press point to the
                    // current position.
                    float moveX = event.getX() - downX;
                    float moveY = event.getY() - downY;
                    if (Math.abs(moveX) <= 0 && Math.abs(moveY) <= 0) {
                        return true; // 都是0就不需要移动了
                    }
                    int x = (int) (getLeft() + moveX); // 新的left
                    int y = (int) (getTop() + moveY); // 新的top
                    int r = x + width; // 新的right
                    int b = y + height; // 新的bottom

                    // Clamping example: width 300, screenWidth 1080, left 900, moveX 50 gives x
                    // 950 and r 1250, so r becomes 1080 and x becomes 780.
                    if (x < 0) {
                        x = 0;
                        r = x + width;
                    } else if (r > screenWidth) {
                        r = screenWidth;
                        x = r - width;
                    }

                    if (y < 0) {
                        y = 0;
                        b = y + height;
                    } else if (b > screenHeight) {
                        b = screenHeight;
                        y = b - height;
                    }
                    Log.i(TAG, "left--" + x);
                    Log.i(TAG, "top--" + y);
                    Log.i(TAG, "right--" + r);
                    Log.i(TAG, "bottom--" + b);
                    layout(x, y, r, b);
                    break;
                case MotionEvent.ACTION_UP:
                    // Each coordinate is truncated before subtracting, so a press at 10.4 released
                    // at 10.9 counts as zero movement. A tap needs zero movement and a press
                    // shorter than 500 ms.
                    int moveXUp = (int) event.getX() - (int) downX;
                    int moveYUp = (int) event.getY() - (int) downY;
                    long downDis = System.currentTimeMillis() - lastDownMills;
                    if (moveXUp == 0 && moveYUp == 0 && downDis < 500){
                        if(mOnClick!=null)
                            mOnClick.onClick(this);
                    }
                    break;
            }
            // All events are consumed while the view is enabled. When it is disabled, false lets
            // them reach the parent views.
            return true;
        }

        return false;

    }
}
