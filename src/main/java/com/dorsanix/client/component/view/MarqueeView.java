/*
 * Single-line text view that scrolls its text endlessly as a marquee, without needing input focus.
 */
package com.dorsanix.client.component.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行循环滚动的跑马灯文字
 */
public class MarqueeView extends AppCompatTextView {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the scroll forever.
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    /**
     * Always reporting focus keeps the marquee running even while another view holds the real
     * focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
