/*
 * Main-thread Handler that counts down on a TextView button: a what 0 message resets the count to
 * 60, and what 1 messages, re-posted every second, show the remaining count and keep the view
 * disabled. When the count reaches 0 the view is re-enabled with its original prompt and color.
 * The view is held weakly, so once it is collected the next message returns early and the chain
 * stops.
 */
package com.dorsanix.cloudbutler.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.dorsanix.union.R;

import java.lang.ref.WeakReference;

/**
 * 获取验证码按钮的倒计时：sendEmptyMessage(0) 开始 60 秒倒计时
 */
public class AuthHandler extends Handler {
    private static final int MSG_START = 0;
    private static final int MSG_TICK = 1;
    private static final int COUNT_VERIFY_CODE = 60;
    private static final long DELAY_MILLIS = 1000;
    private final WeakReference<TextView> textViewReference;
    private int count;

    public AuthHandler(TextView textView) {
        // Main looper, so text updates run on the UI thread whichever thread sends the start
        // message.
        super(Looper.getMainLooper());
        textViewReference = new WeakReference<>(textView);
    }

    @Override
    public void handleMessage(Message msg) {
        TextView textView = textViewReference.get();
        if (textView == null) {
            return;
        }
        if (msg.what == MSG_START) {
            // Drops any pending tick so a restart does not leave two chains counting down
            // together.
            removeMessages(MSG_TICK);
            count = COUNT_VERIFY_CODE;
        }
        // Trace: the start message shows 60, ticks show 59 down to 1, and the 61st message, sixty
        // seconds after start, restores the button.
        if (count > 0) {
            textView.setEnabled(false);
            textView.setText(count + textView.getResources().getString(R.string.page_register_verify_button_prompt_count));
            count--;
            sendEmptyMessageDelayed(MSG_TICK, DELAY_MILLIS);
        } else {
            textView.setEnabled(true);
            textView.setTextColor(textView.getResources().getColor(R.color.text_333));
            textView.setText(R.string.page_register_verify_button_prompt);
        }
    }
}
