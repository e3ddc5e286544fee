/*
 * Shows a non-cancelable consent dialog whose text links to the user agreement and privacy policy,
 * with an agree button and a decline button reported through InterfaceListener. The full
 * constructor sizes the window to 80% of the display width, builds the link text through UrlUtils
 * and TextUtils, and wires both buttons. While the dialog is started, a global layout listener on
 * the decor view re-runs the 80% sizing when the screen width changes, and onStop removes it.
 */
package com.dorsanix.union.view.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.TextView;

import com.dorsanix.union.R;
import com.dorsanix.union.utils.TextUtils;
import com.dorsanix.union.utils.UrlUtils;

public class PrivacyDialog extends Dialog {
    /**
     * Receives the button results; until it is set, neither button dismisses the dialog.
     */
    private InterfaceListener interface_listener;

    /**
     * Opening fragment of an HTML anchor, followed in the text by the URL and a closing quote.
     */
    private static final String HTIME_A = "<a href=\"";

    public PrivacyDialog(Context context) {
        // A null button text keeps the agree button's label from the layout.
        this(context,null);
    }

    public PrivacyDialog(Context context, int theme) {
        // Only applies the theme; no layout, size or button listeners are set up on this path.
        super(context, theme);
    }

    public PrivacyDialog(Context context, String buttonText) {
        super(context, R.style.dialog_common);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // For example a 1080-pixel-wide display gives 864 pixels; the cast drops any fraction.
        lp.width = (int) (defaultDisplay.getWidth() * 0.8); // 宽度设置为屏幕的80%
        dialogWindow.setAttributes(lp);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privace, null);
        TextView text = (TextView) view.findViewById(R.id.text);

        //初始化超链接内容
        String privacyText = "我们非常重视您的个人信息和隐私保护,为了更好的保障您的个人权益,在您使用产品前,请您务必认真阅读" +
                HTIME_A + UrlUtils.getUserAgreement() + "\">《用户协议》</a>" +
                "和"+HTIME_A + UrlUtils.getPrivacyPolicy() + "\">《隐私协议》</a>内的全部内容," +
                "我们会严格按照内容使用要求保护您的个人信息,感谢您的信任。";

        text.setLinksClickable(true);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        // Html.fromHtml turns each anchor into a URLSpan, which getClickableHtml replaces with a
        // span that opens the page; LinkMovementMethod is what routes taps to those spans.
        text.setText(TextUtils.getClickableHtml(Html.fromHtml(privacyText)));

        Button dialog_button = (Button) view.findViewById(R.id.button);
        // An empty or null text leaves the layout's default label.
        if (!android.text.TextUtils.isEmpty(buttonText)){
            dialog_button.setText(buttonText);
        }
        dialog_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens only on the listener path, so with no listener a tap does
                // nothing.
                if (interface_listener != null) {
                    interface_listener.onSubmitClick();
                    dismiss();
                }
            }
        });
        Button dialog_button1 = (Button) view.findViewById(R.id.button1);
        dialog_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interface_listener != null) {
                    interface_listener.onCancelClick();
                    dismiss();
                }
            }
        });

        // With both set to false the back key and outside taps do not close the dialog, leaving
        // the two buttons as the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }

    public void setInterfaceListener(InterfaceListener interface_listener) {

        this.interface_listener = interface_listener;
    }

    /**
     * 设置对话框窗口尺寸
     */
    private void initDialogSize(){
        Window win = getWindow();
        if (win == null) {
            return;
        }
        WindowManager.LayoutParams lp = win.getAttributes();
        //宽度为屏幕宽度的80%
        lp.width = (int) ((float) getScreenWidth(getContext()) * 0.8f);
        // The 0.8f factor here matches the comparison in the layout listener, so a window already
        // sized for a width is not resized again for it.
        win.setAttributes(lp);
    }

    /**
     * 获取屏幕宽度
     * @param context 上下文对象
     * @return 宽度(像素)
     */
    private int getScreenWidth(Context context){
        // Returns 0 when no WindowManager is available, which would make the computed dialog width
        // 0.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        } else {
            int screenWidth;
            // API 30 and later read the current window bounds; older versions fall back to the
            // default display's metrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
                screenWidth = metrics.getBounds().width();
            } else {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                screenWidth = displayMetrics.widthPixels;
            }
            return screenWidth;
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener layout_listener;
    /**
     * Width seen at the last resize; starting at 0 means the first layout already passes the
     * 10-pixel test.
     */
    private int lastScreenWidth = 0;

    /**
     * 监听窗口布局变化,屏幕宽度改变时调整对话框尺寸
     * @param window window对象
     */
    private void addSizeChangeListener(Window window){
        final View decorView = window.getDecorView();
        layout_listener = () -> {
            int currentScreenWidth = getScreenWidth(getContext());
            WindowManager.LayoutParams lp = window.getAttributes();
            // 宽度变化超过10像素且与目标宽度不符时,重新计算窗口大小
            if (Math.abs(currentScreenWidth - lastScreenWidth) > 10 && lp.width != (int) (((float) currentScreenWidth) * 0.8f)) {
                // Example: after a change to 2340 pixels with lp.width still 864, the difference
                // exceeds 10 and 864 differs from 1872, so the window is resized; at 1080 with
                // lp.width 864 nothing changes and lastScreenWidth stays 0.
                initDialogSize();
                lastScreenWidth = currentScreenWidth;
            }
        };
        ViewTreeObserver observer = decorView.getViewTreeObserver();
        // The listener fires on every layout pass of the window's views, not only on rotation.
        observer.addOnGlobalLayoutListener(layout_listener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 注册窗口尺寸变化监听
        Window window = getWindow();
        // onStart runs each time the dialog is shown, so a fresh listener is registered and stored
        // in layout_listener each time.
        addSizeChangeListener(window);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // 移除窗口尺寸变化监听
        View decorView = getWindow().getDecorView();
        int sdk = Build.VERSION.SDK_INT;
        if (this.layout_listener != null) {
            // removeOnGlobalLayoutListener exists from API 16; earlier versions use the older
            // removeGlobalOnLayoutListener name.
            if (sdk >= 16) {
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layout_listener);
            } else {
                decorView.getViewTreeObserver().removeGlobalOnLayoutListener(layout_listener);
            }
        }
    }


    /**
     * Callbacks for the two buttons: onSubmitClick for R.id.button and onCancelClick for
     * R.id.button1; the dialog dismisses itself right after either call.
     */
    public interface InterfaceListener {
        public void onSubmitClick();

        public void onCancelClick();
    }
}
