/*
 * Rewrites HTML links in styled text so each one draws in the privacy colour without an underline
 * and opens its URL in WebViewCryActivity when tapped. getClickableHtml copies the text, and for
 * every URLSpan calls setLinkClickable to lay a ClickableSpan over the same range before removing
 * the original span. The returned text needs a link-aware movement method on its TextView for taps
 * to reach the new spans.
 */
package com.dorsanix.union.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dorsanix.client.component.activity.WebViewCryActivity;
import com.dorsanix.union.MyApplicationHelper;
import com.dorsanix.union.R;

public class TextUtils {

    private TextUtils(){
    }

    /**
     * 替换超链接的点击监听事件
     */
    public static CharSequence getClickableHtml(Spanned sourceText) {
        Spanned spannedHtml = sourceText;
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Spans are collected over the whole length; removing them inside the loop is fine because
        // this array is a snapshot taken here.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(),
                URLSpan.class);
        for (final URLSpan span : urls) {
            // The replacement is added before the URLSpan is removed, since setLinkClickable reads
            // the URLSpan's start, end and flags from the builder.
            setLinkClickable(clickableHtmlBuilder, span);
            clickableHtmlBuilder.removeSpan(span);
        }
        return clickableHtmlBuilder;
    }

    private static void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        // Copying the original flags keeps the new span's behaviour at its edges the same as the
        // link it replaces.
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {

            // Extra key under which the tapped URL is passed to WebViewCryActivity.
            public final static String URL = "url";

            @Override
            public void updateDrawState(TextPaint ds) {

                super.updateDrawState(ds);
                // 取消下划线（或者在此更改文字颜色）
                ds.setUnderlineText(false);

                // The colour comes from the app resource when the application object is available,
                // with a fixed hex colour otherwise; the catch retries through the older
                // Resources.getColor call.
                Context context = MyApplicationHelper.getInstance().getApplication();
                if (context != null){
                    // 设置文字颜色
                    try {
                        ds.setColor(ContextCompat.getColor(context,R.color.privacy_color));
                    }catch (Exception e){
                        ds.setColor(context.getResources().getColor(R.color.privacy_color));
                    }
                }else {
                    ds.setColor(Color.parseColor("#85A8C2"));
                }
                //去除下划线
                ds.setUnderlineText(false);

            }

            @Override
            public void onClick(View widget) {
                // The URL is read from the captured URLSpan, which stays reachable through this
                // closure even after it is removed from the text.
                String url =  urlSpan.getURL();
                Intent intent = null;
                try {
                    // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK; if that
                    // attempt throws, the same intent is rebuilt from the tapped view's context.
                    intent = new Intent(MyApplicationHelper.getInstance().getApplication(), WebViewCryActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(URL, url);
                    MyApplicationHelper.getInstance().getApplication().startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                    intent = new Intent(widget.getContext(), WebViewCryActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(URL, url);
                    widget.getContext().startActivity(intent);
                }
            }
        };


        // The span covers exactly the link's former range, so only the anchor text is tappable.
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }
}
