/*
 * Shows a swipeable onboarding pager of full-screen images with a dot indicator, then leaves for
 * the login or loading screen. onCreate binds the views, and initViewPager builds one ImageView
 * per drawable, which MyPagerAdapter adds to and removes from the pager as pages come and go.
 * There are three exits, and each calls setIntent: tapping the skip text, tapping the last image,
 * or dragging past the last page, which is detected from mPosition and isScrolled. setIntent picks
 * the next screen by whether a stored token exists, marks the guide as seen and finishes.
 */
package com.dorsanix.union.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorsanix.client.component.manager.OrientationManager;
import com.dorsanix.client.component.utils.SharedPreferencesUtil;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.union.MyApplication;
import com.dorsanix.union.R;
import com.zhpan.indicator.IndicatorView;

import java.util.ArrayList;

public class GuideActivity extends AppCompatActivity {

    private ViewPager viewPager;
    /**
     * Pages appear in this array's order, not in the order of the numbers in the resource names.
     * Its length (four) fixes the page count.
     */
    private final int[] guide_drawable = {R.drawable.yfc_guide01, R.drawable.yfc_guide03, R.drawable.yfc_guide02,
            R.drawable.yfc_guide04};
    /**
     * Holds one view per page, created once in initViewPager and reused afterwards. The adapter
     * and setImgStyle both work on these same instances.
     */
    private final ArrayList<ImageView> guide_imageView = new ArrayList<>();
    private TextView jump;
    private static final String TAG = "GuideActivity";
    private IndicatorView indicator_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        viewPager = findViewById(R.id.viewPager);
        indicator_view = findViewById(R.id.indicator_view);
        jump = findViewById(R.id.jump);
        initViewPager();
    }

    private void initViewPager() {
        // 用ImageView 初始化 数据源
        for (int drawableId : guide_drawable) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(drawableId);
            // FIT_XY stretches each image to fill the page. onConfigurationChanged switches to
            // FIT_CENTER in landscape.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            guide_imageView.add(imageView);
        }
        //设置适配器
        viewPager.setAdapter(new MyPagerAdapter());
        //设置引导页最后一页的监听事件
        guide_imageView.get(guide_imageView.size() - 1).setOnClickListener(v -> setIntent());
        indicator_view.setSlideMode(3);//滑块模式
        indicator_view.setIndicatorStyle(0);//指示器样式
        indicator_view.setSliderHeight(getResources().getDimension(R.dimen.dimens_8));
        indicator_view.setSliderWidth(getResources().getDimension(R.dimen.dimens_8));
        indicator_view.setSliderColor(getResources().getColor(R.color.gray_999999), getResources().getColor(R.color.white));
        // Binds the indicator to the pager, which already has its adapter at this point, so the
        // selected dot tracks swipes.
        indicator_view.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) { //监听第几页被选中
                // mPosition is read when the pager goes idle, to tell whether the user is on the
                // last page.
                mPosition = position;
                Log.i(TAG, "position----" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // isScrolled separates a drag that settles onto a page from one that does not.
                // DRAGGING clears it and SETTLING sets it, so reaching IDLE with it still false
                // means the finger lifted without settling. On the last page this branch treats
                // that as a swipe past the end. For example, with mPosition 3 of 4 pages, a drag
                // and release that goes straight to IDLE runs setIntent.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE: //0 空闲
                        // 拖动后未滑到新页面（越过最后一页）时跳转
                        if(!isScrolled){
                            if(mPosition == guide_imageView.size() - 1) {
                                setIntent();
                            }
                        }
                        // Set back to true so that later idle reports without a new drag do not
                        // run setIntent again.
                        isScrolled = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING: //1 正在拖动
                        isScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING: //2释放
                        isScrolled = true;
                        break;
                    default:
                        Log.i(TAG, "onPageScrollStateChanged-default");
                        break;
                }
            }


        });
        //设置跳过按钮的点击监听事件
        jump.setOnClickListener(v -> setIntent());
    }


    //跳转到登录页或启动页
    private void setIntent() {
        // The stored token, defaulting to empty, decides the next screen: empty goes to login,
        // anything else goes to the loading screen.
        String token = (String) SpUtils.get("token","");
        if (TextUtils.isEmpty(token)) {
            // 跳转到登录页
            Intent intent = new Intent();
            // MyApplication supplies the login class as a name string, so the intent is built with
            // a ComponentName in this package.
            intent.setComponent(new ComponentName(getPackageName(), MyApplication.getLoginActivityClass(this)));
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoadingActivity.classByOrentation(this));
            startActivity(intent);
        }
        // Saved whichever screen was opened, just before this activity finishes.
        SharedPreferencesUtil.saveBoolData("isGuide", true);
        finish();
    }

    //设置页的适配器
    class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count equals the number of prepared views, which is four with the current
            // drawable array.
            return guide_imageView.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself serves as the page key. That is why isViewFromObject compares by
            // identity and destroyItem casts the key back to a View.
            ImageView imageView = guide_imageView.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets the same instance be added again when the page returns, since
            // a View that still has a parent cannot be added to another.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
    /**
     * Index of the selected page, updated in onPageSelected. It starts at 0, the first page.
     */
    private int mPosition;
    /**
     * Stays false from the start of a drag until the pager settles or goes idle.
     */
    private boolean isScrolled;
    /**
     * Chooses the guide class for the app's orientation setting. Auto is checked first, so it wins
     * over landscape, and GuideActivity itself is the fallback.
     */
    public static Class<? extends Activity> classByOrentation(Context context) {
        Class<? extends Activity> clss = GuideActivity.class;
        if (OrientationManager.isAppOrientationAuto(context)) {
            clss = GuideActivityAuto.class;
        } else if (OrientationManager.isAppOrientationLandscape(context)) {
            clss = GuideActivityLandscape.class;
        }
        return clss;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape, images fit inside the page without stretching. Any other orientation
        // returns to FIT_XY stretching.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setImgStyle(ImageView.ScaleType.FIT_CENTER);
        } else {
            setImgStyle(ImageView.ScaleType.FIT_XY);
        }
    }
    private void setImgStyle(ImageView.ScaleType scaleType) {
        for (ImageView imageView: guide_imageView) {
            imageView.setScaleType(scaleType);
            // This fixed background fills the area that FIT_CENTER leaves uncovered. It is also
            // set when switching back to FIT_XY, where the image covers it.
            imageView.setBackgroundColor(Color.parseColor("#7AAACE"));
        }
        viewPager.getAdapter().notifyDataSetChanged();
    }
}
