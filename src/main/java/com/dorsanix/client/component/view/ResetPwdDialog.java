/*
 * A dialog fragment that offers to reset the password. OK invokes
 * OnResetPwdCallBack.goResetPwdPage and then dismisses. Cancel dismisses and, when requested, also
 * finishes the host activity. Create instances through newInstance, which sets the listener and
 * stores the close flag in the arguments. The listener lives only in the fragment instance, so a
 * system-recreated copy dismisses itself in onCreate.
 */
package com.dorsanix.client.component.view;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorsanix.client.component.R;
import com.dorsanix.client.component.utils.ScreenUtil;

public class ResetPwdDialog extends DialogFragment {
    private static final String TAG = "ResetPwdDialog";
    /**
     * Argument key that lets the close flag survive fragment recreation, unlike the listener.
     */
    private static final String ARG_CLOSE_CONTEXT = "isNeedCloseContext";
    private OnResetPwdCallBack listener;

    private Button btn_cancel;
    private Button btn_ok;
    private boolean isNeedCloseContext;

    public ResetPwdDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Restores the flag from the arguments, falling back to the field's current value
            // (false unless newInstance set it).
            isNeedCloseContext = getArguments().getBoolean(ARG_CLOSE_CONTEXT, isNeedCloseContext);
        }
        if (listener == null) {
            dismissAllowingStateLoss(); // re-created by the system: OK could no longer open the reset page
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 背景变暗
        dialog.getWindow().setDimAmount(0.25f);// 遮罩透明度
        return dialog;
    }

    public static ResetPwdDialog newInstance(OnResetPwdCallBack onResetPwdCallBack) {
        return newInstance(onResetPwdCallBack, false);
    }

    public static ResetPwdDialog newInstance(OnResetPwdCallBack onResetPwdCallBack, boolean isNeedCloseContext) {
        ResetPwdDialog resetPwdDialog = new ResetPwdDialog();
        // Assigned directly rather than through the Bundle, so a recreated fragment sees null
        // here.
        resetPwdDialog.listener = onResetPwdCallBack;
        resetPwdDialog.isNeedCloseContext = isNeedCloseContext;
        Bundle args = new Bundle();
        // The flag is kept both in the field and in the arguments, and onCreate reads the
        // arguments copy back.
        args.putBoolean(ARG_CLOSE_CONTEXT, isNeedCloseContext);
        resetPwdDialog.setArguments(args);
        return resetPwdDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView()");
        this.getDialog().getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();
        // Full-screen sizing applies only until onStart, which runs later and replaces it.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        this.getDialog().getWindow().setAttributes(params);
        View view = inflater.inflate(R.layout.dialog_reset_pwd, null);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews(view);
        initListeners();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Final size is 300 dp wide, converted to pixels, and as tall as the content, centered by
        // the gravity set in onCreateView.
        this.getDialog().getWindow().setLayout(ScreenUtil.dip2px(this.getActivity(), 300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initListeners() {
        btn_cancel.setOnClickListener(view -> {
            ResetPwdDialog.this.dismiss();
            // The activity is finished only when the flag was requested and the fragment is still
            // attached.
            if (isNeedCloseContext && ResetPwdDialog.this.getActivity() != null) {
                ResetPwdDialog.this.getActivity().finish();
            }
        });
        btn_ok.setOnClickListener(view -> {
            // The callback runs before dismiss, so it can open the reset page while this dialog is
            // still showing.
            if (listener != null) {
                listener.goResetPwdPage();
            }
            ResetPwdDialog.this.dismiss();
        });
    }

    private void initViews(View view) {
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_ok = view.findViewById(R.id.btn_ok);
    }


    public interface OnResetPwdCallBack {
        void goResetPwdPage();
    }

    public interface ResetPwdDialogCallback extends OnResetPwdCallBack {
        void OnGotIt();

        /**
         * Implementers of this interface supply only OnGotIt, because the OK action is forwarded
         * to it.
         */
        default void goResetPwdPage() { OnGotIt(); }
    }


}
