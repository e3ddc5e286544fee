/*
 * Runs a password-reset screen where the user enters a phone number, a new password twice and an
 * SMS code. Tapping the send text checks the phone number and may first show a graphic
 * verification dialog; its code goes to doSendSms, which posts JSON through ResetPwdModel. The
 * model answers through the contract callbacks. A send success makes MyHandler start a 60-tick
 * countdown that keeps the send text disabled. Confirm runs getStatus, then sends the MD5-hashed
 * passwords with the code to loginRegistForget, and the activity finishes when that succeeds.
 */
package com.dorsanix.telescreen.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.leaf.library.StatusBarUtil;
import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.bean.LoginSmsBean;
import com.dorsanix.client.component.bean.SendSmsBean;
import com.dorsanix.client.component.interfacee.contract.LoginContract;
import com.dorsanix.client.component.manager.OrientationManager;
import com.dorsanix.client.component.utils.HeaderUtils;
import com.dorsanix.client.component.utils.NetWorkInfoUtils;
import com.dorsanix.client.component.utils.StringUtils;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.view.GraphicVerificationCodeDialog;
import com.dorsanix.cloudbutler.utils.DesityUtil;
import com.dorsanix.union.R;
import com.dorsanix.union.model.ResetPwdModel;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdActivity extends AppCompatActivity
        implements LoginContract.ResetPwdSendSmsCodeView, LoginContract.ResetPwdResponseView {
    /**
     * Log tag, also used by the static MyHandler.
     */
    public static final String CEXO = "cexo";
    /**
     * Interval between countdown ticks, and the delay before the first tick.
     */
    private static final int DELAY_MILLIS = 1000;
    /**
     * Starting value of count_temp, so the resend countdown shows 60 steps.
     */
    private static final int COUNT_VERIFY_CODE = 60;
    /**
     * The only message code MyHandler acts on; any other code is ignored.
     */
    private static final int VERIFY_BUTTON_STATE_CHANGE = 257;
    private ResetPwdModel model;
    private EditText edPhone, edPwd, edPwdAgain, edCode;
    private TextView sendText;
    private Button btnConfirm;
    private ImageView btnBack;
    /**
     * Seconds left on the resend countdown. MyHandler resets it to COUNT_VERIFY_CODE and lowers it
     * by one each tick.
     */
    private int count_temp;
    /**
     * The handler holds this activity only weakly, so messages queued on it do not keep a
     * destroyed activity in memory.
     */
    private MyHandler taskHandler = new MyHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        StatusBarUtil.setTransparentForWindow(this);
        edPhone = findViewById(R.id.username_resetpwd);
        // When the config flag isYangCangTvType is set, the phone field takes focus, including in
        // touch mode, and the back button below gives up focus.
        if (DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType) {
            edPhone.requestFocus();
            edPhone.requestFocusFromTouch();
        }
        edPwd = findViewById(R.id.password_resetpwd);
        edPwdAgain = findViewById(R.id.password_resetpwd_again);
        edCode = findViewById(R.id.id_phone_code_resetpwd);
        sendText = findViewById(R.id.sendSms_resetpwd);

        btnBack = findViewById(R.id.id_resetpwd_back);
        if (DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType){
            btnBack.clearFocus();
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The activity is passed in both argument positions, and the model reports send and reset
        // results back through the contract methods below.
        model = new ResetPwdModel(this, this);
        //Send the SMS code, asking for a graphic verification first when one is configured
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed, and the callback below captures this value. The SMS
                // therefore goes to the number present at tap time, even if the field changes
                // while the dialog is open.
                String phoneCode=edPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneCode)) {
                    ToastUtils.showCustomToast(getResources().getString(R.string.page_login_phone_not_null));
                    return;
                }
                if (!TextUtils.isEmpty(phoneCode)&&!StringUtils.isMobileNO(phoneCode)) {
                    ToastUtils.showCustomToast(getResources().getString(R.string.phone_number_error));
                    return;
                }
                // The dialog appears only when a graphic verification URL is configured and
                // isYangCangTvType is off. Otherwise the SMS is sent with an empty sign, which
                // doSendSms leaves out of the request.
                if (!TextUtils.isEmpty(DorsanixCloudApplication.getAppConfigDataBean().GRAPHIC_VERIFICATION_CODE_URL)&&!DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType) {
                    GraphicVerificationCodeDialog.OnGraphicVerifiedCallBack callBack = new GraphicVerificationCodeDialog.OnGraphicVerifiedCallBack() {
                        @Override
                        public void graphicVerifiedSuccess(String code) {
                            doSendSms(code,phoneCode);
                        }

                        @Override
                        public void graphicVerifiedFailed(String error) {
                            Log.e(CEXO, "ResetPwdActivity-GraphicVerificationCodeDialog failed:"+error);
                        }
                    };
                    GraphicVerificationCodeDialog.newInstance(callBack,"retrievepassword").show(getSupportFragmentManager(), "ResetPwdActivity-GraphicVerificationCodeDialog");
                } else
                {
                    doSendSms("",phoneCode);
                }
            }
        });
        btnConfirm = findViewById(R.id.id_resetpwd_confim);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation, so it closes whether or not the input
                // passes.
                hideSoftKeyboard(ResetPwdActivity.this);
                if (getStatus()) {
                    // Disabled so repeated taps cannot send several reset requests. It is enabled
                    // again by onRegistloginSuccess, onRegistloginFaile or the JSON failure below.
                    btnConfirm.setEnabled(false);
                    String mobile = edPhone.getText().toString();
                    String pwd = edPwd.getText().toString();
                    String pwdAgain = edPwdAgain.getText().toString();
                    String phoneCode = edCode.getText().toString();
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userName", mobile.trim());
                        // Both password fields are trimmed and then hashed with HeaderUtils.md5,
                        // so only their digests go into the request body.
                        jsonObject.put("pwd", HeaderUtils.md5(pwd.trim()));
                        jsonObject.put("newPwdCon", HeaderUtils.md5(pwdAgain.trim()));
                        jsonObject.put("phoneCode", phoneCode.trim());
                        model.loginRegistForget(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Re-enabled so the user can try again after the request body could not be
                        // built.
                        btnConfirm.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * Layout resource for setContentView; protected so subclasses can supply another layout.
     */
    protected int getLayoutResID() {
        return R.layout.activity_reset_pwd;
    }

    /**
     * Hides the soft keyboard and clears the focused view.
     * @param activity
     */
    public void hideSoftKeyboard(Activity activity) {
        // If no view has focus, the method does nothing and the keyboard state is left as it is.
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            // The keyboard is hidden against the window token of the focused view, and that view
            // then loses focus.
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            currentFocus.clearFocus();
        }
    }

    /**
     * phoneCode holds the phone number, not the SMS code. The request carries the number, a fixed
     * terminal type and the configured product id, and adds smsSign only when it is non-empty. The
     * send text stays disabled until onRegistSendFaile runs or the countdown ends; a JSON error
     * enables it again here.
     */
    private void doSendSms(String smsSign ,String phoneCode) {
        try {
            sendText.setEnabled(false);
            JSONObject json = new JSONObject();
            json.put("phone", phoneCode);
            json.put("terminalType", "YaoFaCai_Client_Android");
            json.put("productId", DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
            if (!TextUtils.isEmpty(smsSign)) {
                json.put("smsSign", smsSign);
            }
            model.sendSmsRegistForget(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            sendText.setEnabled(true);
        }
    }

    /**
     * Validates the input fields, showing a toast for the first problem found.
     */
    private boolean getStatus() {
        // Checks run in a fixed order, and only the first failure shows a toast. For example, a
        // malformed number with an empty password reports the password, because the number's
        // format is checked last.
        String mobile = edPhone.getText().toString().trim();
        String pwd = edPwd.getText().toString().trim();
        String pwdAgain = edPwdAgain.getText().toString().trim();
        String phoneCode = edCode.getText().toString().trim();

        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.page_login_phone_not_null));
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.page_login_passwd_not_null));
            return false;
        }

        // Strength is judged by StringUtils.isStrongPasswd on the trimmed password.
        if (!StringUtils.isStrongPasswd(pwd)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.txt_strong_pwd_error));
            return false;
        }
        if (TextUtils.isEmpty(pwdAgain)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.page_login_passwd_not_null));
            return false;
        }
        // Both values are trimmed, so "abc1 " and "abc1" count as matching.
        if (!pwdAgain.equals(pwd)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.page_login_passwd_not_match));
            return false;
        }
        if (TextUtils.isEmpty(phoneCode)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.page_login_code_not_null));
            return false;
        }
        if (!TextUtils.isEmpty(mobile)&&!StringUtils.isMobileNO(mobile)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.phone_number_error));
            return false;
        }
        return true;
    }

    @Override
    public void onRegistSendSuccess(SendSmsBean sendSmsBean) {
        // The success toast is followed by greying the send text, and the handler message starts
        // the countdown that later enables it again.
        ToastUtils.showCustomToast(getResources().getString(R.string.page_register_send_verify_success),true);
        sendText.setEnabled(false);
        sendText.setTextColor(getResources().getColor(R.color.color_enable_text));
        taskHandler.sendEmptyMessage(VERIFY_BUTTON_STATE_CHANGE);
    }

    @Override
    public void onRegistSendFaile(String msg) {
        // When the device reports a network error, a generic network message is shown instead of
        // the model's message.
        ToastUtils.showCustomToast(NetWorkInfoUtils.isNetWorkError(this) ? getString(R.string.net_error3) : msg);
        sendText.setEnabled(true);
        // Enabled again at once with the primary color, because no countdown runs after a failed
        // send.
        sendText.setTextColor(getResources().getColor(R.color.colorPrimary));
    }


    @Override
    public void onRegistloginSuccess(LoginSmsBean loginSmsBean) {
        // The button is enabled again before finish() so the view state stays consistent, and the
        // toast shows the server's result message.
        btnConfirm.setEnabled(true);
        ToastUtils.showCustomToast(loginSmsBean.getServiceResult().getMsg(),true);
        finish();
    }

    @Override
    public void onRegistloginFaile(String msg) {
        ToastUtils.showCustomToast(NetWorkInfoUtils.isNetWorkError(this) ? getString(R.string.net_error3) : msg);
        btnConfirm.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (taskHandler != null) {
            // Clears the queued countdown runnable and any pending messages with a null token, so
            // no tick runs after destroy.
            taskHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Picks the activity variant matching the app's orientation setting.
     *
     * @return class
     */
    public static Class<? extends Activity> classByOrentation(Context context) {
        // Defaults to this class. The auto check comes before the landscape check, so auto wins if
        // both settings report true.
        Class<? extends Activity> activityClass = ResetPwdActivity.class;
        if (OrientationManager.isAppOrientationAuto(context)) {
            activityClass = ResetPwdActivityAuto.class;
        } else if (OrientationManager.isAppOrientationLandscape(context)) {
            activityClass = ResetPwdActivityLandscape.class;
        }
        return activityClass;
    }

    /**
     * Runs the resend countdown on the SMS button, holding the activity only weakly.
     */
    static final class MyHandler extends Handler {
        /**
         * Read again on every message and every tick, because the activity may be collected
         * between ticks.
         */
        WeakReference<ResetPwdActivity> resetPwdActivityWeakReference;
        MyHandler(ResetPwdActivity resetPwdActivity){
            resetPwdActivityWeakReference=new WeakReference<>(resetPwdActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ResetPwdActivity resetPwdActivity=resetPwdActivityWeakReference.get();
            // The if has no braces and guards the whole switch: a message that arrives after the
            // activity is gone or finishing is dropped.
            if (resetPwdActivity!=null&&!resetPwdActivity.isFinishing())
            switch (msg.what) {
                case VERIFY_BUTTON_STATE_CHANGE:
                    try {
                        // Moves focus to the code field and opens the keyboard. Any exception is
                        // only logged, so the countdown below still starts.
                        resetPwdActivity.edCode.requestFocus();
                        DesityUtil.openKeyBoard(resetPwdActivity, resetPwdActivity.edCode);
                    } catch (Exception exception) {
                        Log.e(CEXO, "LoginActivity.VERIFY_BUTTON_STATE_CHANGE error:" + exception.getMessage());
                    }
                    // The shared count timer starts, and the start time is stored under the phone
                    // field's current, untrimmed text.
                    DorsanixCloudApplication.getCountTimer().start();
                    DorsanixCloudApplication.getCountTimer().storeStartTime(resetPwdActivity.edPhone.getText().toString(), System.currentTimeMillis());
                    resetPwdActivity.count_temp = COUNT_VERIFY_CODE;
                    // Each tick shows count_temp with the suffix and then lowers it. With 60, the
                    // ticks show 60 down to 1, and the 61st tick, about 61 s after success, finds
                    // 0 and enables the send text again.
                    resetPwdActivity.taskHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ResetPwdActivity resetPwdActivity=resetPwdActivityWeakReference.get();
                            if (resetPwdActivity!=null&&!resetPwdActivity.isFinishing()) {
                                if (resetPwdActivity.count_temp == 0) {
                                    resetPwdActivity.sendText.setEnabled(true);
                                    resetPwdActivity.sendText.setTextColor(resetPwdActivity.getResources().getColor(R.color.colorPrimary));
                                    resetPwdActivity.sendText.setText(resetPwdActivity.getResources().getString(R.string.page_register_verify_button_prompt));
                                    return;
                                }
                                resetPwdActivity.sendText.setText(resetPwdActivity.count_temp + resetPwdActivity.getResources().getString(R.string.page_register_verify_button_prompt_count));
                                resetPwdActivity.count_temp--;
                                // The same runnable posts itself again; the return above is the
                                // only exit other than the activity going away.
                                resetPwdActivity.taskHandler.postDelayed(this, DELAY_MILLIS);
                            }
                        }
                    }, DELAY_MILLIS);
                    break;
                default:
                    break;
            }
        }
    }
}
