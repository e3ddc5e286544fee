/*
 * Radio button that centres its top compound drawable and its text together vertically.
 */
package com.dorsanix.client.component.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

@SuppressLint("AppCompatCustomView")
public class CenterImageRadioButton extends RadioButton {
    public CenterImageRadioButton(Context context) {
        super(context);
    }

    public CenterImageRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterImageRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableTop = drawables[1];
            if (drawableTop != null) {
                // The content height is one text line plus the drawable and its padding; top
                // padding pushes the content down and the canvas is shifted up by half the free
                // space. With height 100, text 20, drawable 40 and padding 10, the body is 70, the
                // top padding is 30 and the upward shift is 15.
                float textHeight = measureHeight(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableHeight =drawableTop.getIntrinsicHeight();
                float bodyHeight = textHeight + drawableHeight + drawablePadding;
                setPadding(0, (int) (getHeight() - bodyHeight), 0, 0);
                canvas.translate(0, 0 - (getHeight() - bodyHeight)/2);
            }
        }
        super.onDraw(canvas);
    }
    /**
     * Height of one line from the paint's font metrics: descent minus ascent plus leading,
     * truncated to int.
     */
    public int measureHeight(String str) {
        Paint paint = getPaint();
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) (fm.descent - fm.ascent + fm.leading);
    }
}
