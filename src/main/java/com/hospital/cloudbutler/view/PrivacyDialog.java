/*
 * A modal dialog that shows a notice with two agreement links and reports which of its two buttons
 * was pressed to a registered InterfaceListener. The one-argument constructor sizes the window,
 * inflates the layout, turns the links into in-app clickable spans through TextUtils, and wires
 * the buttons. Each button calls the listener first and then dismisses the dialog.
 */
package com.hospital.cloudbutler.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.hospital.cloudbutler.R;
import com.hospital.cloudbutler.utils.ImUtils.TextUtils;

public class PrivacyDialog extends Dialog {
    private InterfaceListener interface_listener;

    public PrivacyDialog(Context context) {
        super(context, R.style.dialog_common);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dialog is 80% of the display width, truncated to an int: a 1080-pixel display gives
        // 864.
        p.width = (int) (d.getWidth() * 0.8);
        dialogWindow.setAttributes(p);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_privace, null);
        TextView textView=(TextView)inflate.findViewById(R.id.text);
        textView.setLinksClickable(true);
        // LinkMovementMethod routes taps to the ClickableSpans built by getClickableHtml; without
        // it the links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(TextUtils.getClickableHtml((Html.fromHtml("我们非常重视您的个人信息和隐私保护,为了更好的保障您的个人权益,在您使用产品前,请您务必认真阅读<a href=\"https://www.vendor.example/html/agreement/user.html\">《用户协议》</a>和<a href=\"https://www.vendor.example/html/agreement/privacy.html\">《隐私协议》</a>内的全部内容,我们会严格按照内容使用要求保护您的个人信息,感谢您的信任。"))));
        Button submit=inflate.findViewById(R.id.button);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing and the dialog stays open, since
                // dismiss is inside the check.
                if(interface_listener!=null){
                    interface_listener.onSubmitClick();
                    dismiss();
                }
            }
        });
        Button cancel=inflate.findViewById(R.id.button1);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(interface_listener!=null){
                    interface_listener.onCancelClick();
                    dismiss();
                }
            }
        });

        // Back presses and outside touches cannot close the dialog, so the buttons are the only
        // user path out, and only once a listener is set.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(inflate);
    }

    public interface InterfaceListener {
        void onSubmitClick();

        void onCancelClick();
    }

    public void setInterfaceListener(InterfaceListener interface_listener) {
        this.interface_listener = interface_listener;
    }


    /**
     * Unlike the other constructor, this one sets up no window size, layout, text or button
     * handlers, so the dialog starts empty.
     */
    public PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

}
