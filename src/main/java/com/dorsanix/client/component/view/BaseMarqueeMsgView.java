/*
 * Abstract base for floating marquee message views that holds the context, message-style codes and
 * default text sizes for phone and TV. Every constructor ends in the three-argument one, which
 * calls initView. That call runs inside this superclass constructor, before a subclass's own field
 * initializers, so initView must not depend on them.
 */
package com.dorsanix.client.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseMarqueeMsgView extends FrameLayout {
    /**
     * 警告类型消息的uistyle
     */
    public static final char MSG_TYPE_FLOATING_WARN = 'W';
    /**
     * 一般类型消息的uistyle
     */
    public static final char MSG_TYPE_FLOATING_MSG = 'M';
    /**
     * 警告类型消息的uistyle
     */
    public static final char MSG_TYPE_FLOATING_ALT = 'A';
    /**
     * 默認的字體大小，phone和tv设置
     */
    static public int DEFAULT_TV_TEXT_SIZE = 50;
    static public int DEFAULT_PHONE_TEXT_SIZE = 19;
    protected Context context;


    /**
     * 初始化view。无参。
     */
    public abstract void initView();

    protected BaseMarqueeMsgView(Context context) {
        this(context, null);
    }

    protected BaseMarqueeMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    protected BaseMarqueeMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }




}
