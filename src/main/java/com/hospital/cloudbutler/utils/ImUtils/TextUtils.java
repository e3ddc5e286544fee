/*
 * Rewrites parsed HTML so that its links open a screen inside the app instead of going to the
 * default URL handler. getClickableHtml copies the Spanned text into a SpannableStringBuilder. For
 * each URLSpan it calls setLinkClickable, which lays a recolored, non-underlined ClickableSpan
 * over the same range with the same flags. It then removes the original span.
 */
package com.hospital.cloudbutler.utils.ImUtils;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.hospital.cloudbutler.R;
import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.activity.WebViewCryActivity;

public class TextUtils {
    public static CharSequence getClickableHtml(Spanned html) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(html);
        //获取URLSpan的span
        Object[] spans = spannableStringBuilder.getSpans(0, html.length(), URLSpan.class);
        // Removal must come after setLinkClickable, because that method reads the span's start,
        // end and flags, which are lost once the span is gone. With no links the loop does nothing
        // and the copy is returned unchanged.
        for (Object span : spans) {
            //设置超链接
            setLinkClickable(spannableStringBuilder, (URLSpan) span);
            //移除超链接
            spannableStringBuilder.removeSpan(span);
        }
        return spannableStringBuilder;
    }


    /**
     * 改变超链接中文字的样子
     *
     * @param clickableHtmlBuilder SpannableStringBuilder
     * @param urlSpan              URLSpan 对象
     */
    private static void setLinkClickable(SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {

        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            //设置超链接的样式
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置改变之后的颜色
                ds.setColor(DorsanixCloudApplication.getApplicationsContext().getColor(R.color.privacy_color));
                ds.setUnderlineText(false);

            }

            //设置超链接的事件
            @Override
            public void onClick(View view) {

                String url = urlSpan.getURL();
                Intent intent = new Intent(DorsanixCloudApplication.getApplicationsContext(), WebViewCryActivity.class);
                // The activity is started from a context taken from DorsanixCloudApplication, not
                // from the clicked view. Android requires FLAG_ACTIVITY_NEW_TASK to start an
                // activity from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", url);
                DorsanixCloudApplication.getApplicationsContext().startActivity(intent);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }
}
