/*
 * Builds a dialog from the dialog_custome layout and exposes it through the fluent DialogView
 * setters, each of which returns this so calls can be chained. The window is stretched to full
 * size with a transparent background, while the inflated content is fixed at 450 by 270 dp. Both
 * buttons dismiss the dialog, then run the caller's listener, then a protected hook that
 * subclasses can override.
 */
package com.dorsanix.client.component.utils.print;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.dorsanix.client.component.R;

public class CustomeDialog implements DialogView {

    private Dialog dialog;
    private View rootView;
    private ImageView mClose;
    private TextView mTitle;
    private TextView tv_pour;
    private TextView tv_content;
    //右侧按钮
    private Button mReplenish;
    //左侧按钮
    private Button btn_cancel;

    public CustomeDialog(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        dialog = new Dialog(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_custome, null);
        mClose = rootView.findViewById(R.id.mClose);
        mTitle = rootView.findViewById(R.id.mTitle);
        tv_content = rootView.findViewById(R.id.tv_content);
        tv_pour = rootView.findViewById(R.id.tv_pour);
        btn_cancel = rootView.findViewById(R.id.btn_cancel);
        mReplenish = rootView.findViewById(R.id.mReplenish);

        // The close icon only dismisses the dialog; it runs no listener and no hook.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // ConvertUtils.dp2px turns the dp sizes into pixels for the current screen density.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ConvertUtils.dp2px(450), ConvertUtils.dp2px(270));

        window.setContentView(rootView, params);

        initListener();
    }

    private void initListener() {
        // Installs the default handlers so that both buttons dismiss the dialog even when no click
        // setter is ever called.
        setLeftClick(null);
        setRightClick(null);
    }

    @Override
    public void showLoading() {
        // The check makes repeated show calls on an already open dialog do nothing.
        if (!dialog.isShowing())
            dialog.show();
    }

    @Override
    public void dismissLoading() {
        if (dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public DialogView setTitle(String tip) {
        mTitle.setText(tip);
        return this;
    }

    @Override
    public DialogView setContent(String txt) {
        tv_content.setText(txt);
        return this;
    }

    @Override
    public DialogView setPour(String txt) {
        // A null or empty value hides the line, and the text is still set either way.
        if (TextUtils.isEmpty(txt)) {
            tv_pour.setVisibility(View.GONE);
        }
        tv_pour.setText(txt);
        return this;
    }

    @Override
    public DialogView setLeftClick(final View.OnClickListener listener) {
        // Each call replaces the previous handler. The dialog is dismissed before the caller's
        // listener runs, so the listener sees it already closed.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null)
                    listener.onClick(v);
                // The hook runs after the caller's listener.
                onLeftClick();
            }
        });
        return this;
    }

    @Override
    public DialogView setRightClick(final View.OnClickListener listener) {
        mReplenish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null)
                    listener.onClick(v);
                onRightClick();
            }
        });
        return this;
    }

    @Override
    public DialogView setLeftText(String txt) {
        if (TextUtils.isEmpty(txt)) {
            // A null or empty label hides the left button.
            btn_cancel.setVisibility(View.GONE);
        }
        btn_cancel.setText(txt);
        return this;
    }

    @Override
    public DialogView setRightText(String txt) {
        if (TextUtils.isEmpty(txt)) {
            mReplenish.setVisibility(View.GONE);
        }
        mReplenish.setText(txt);
        return this;
    }

    @Override
    public DialogView isShowCancel(boolean isShow) {
        // Passing true leaves the close icon as it is; it does not show again an icon hidden by an
        // earlier call.
        if (!isShow)
            mClose.setVisibility(View.GONE);
        return this;
    }

    /**
     * Empty hooks for subclasses, each called after its button's listener.
     */
    protected void onLeftClick() {

    }

    protected void onRightClick() {

    }
}
