// zhpan IndicatorView (working replacement): a row of dots that follows a ViewPager's pages.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Draws one slider per page, normal colour for the others and the checked colour for the current
 * page. Slide mode 0 (NORMAL) jumps between pages; any other mode moves the checked slider with
 * the scroll. Indicator style 0 draws circles, any other style rounded rectangles.
 */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ViewPager viewPager;
    private int slideMode;
    private int indicatorStyle;
    private float sliderWidth;
    private float sliderHeight;
    private int normalColor = 0xFFDDDDDD;
    private int checkedColor = 0xFF888888;
    private int currentPosition;
    private float positionOffset;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sliderWidth = sliderHeight = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void setSlideMode(int slideMode) {
        this.slideMode = slideMode;
    }

    public void setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
    }

    public void setSliderWidth(float sliderWidth) {
        this.sliderWidth = sliderWidth;
        requestLayout();
    }

    public void setSliderHeight(float sliderHeight) {
        this.sliderHeight = sliderHeight;
        requestLayout();
    }

    public void setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        invalidate();
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        currentPosition = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                currentPosition = position;
                // Every non-zero mode slides the checked dot smoothly here, while the library
                // gives its other modes, such as worm and scale, their own animations.
                positionOffset = slideMode == 0 ? 0 : offset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                positionOffset = 0;
                invalidate();
            }
        });
        requestLayout();
    }

    private int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        int width = (int) Math.ceil(count * sliderWidth + Math.max(0, count - 1) * sliderWidth) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(sliderHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        if (count <= 1) {
            return;
        }
        paint.setColor(normalColor);
        for (int i = 0; i < count; i++) {
            drawSlider(canvas, i);
        }
        paint.setColor(checkedColor);
        drawSlider(canvas, currentPosition + positionOffset);
    }

    private void drawSlider(Canvas canvas, float index) {
        float left = getPaddingLeft() + index * 2 * sliderWidth;
        rect.set(left, getPaddingTop(), left + sliderWidth, getPaddingTop() + sliderHeight);
        // Only two shapes are drawn here: style 0 is a circle and every other style is a rounded
        // rectangle. The library draws its dash style as its own shape.
        float radius = indicatorStyle == 0 ? Math.min(sliderWidth, sliderHeight) / 2 : sliderHeight / 4;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
