/*
 * Lets a user reset a password by phone: the user asks for an SMS code, sometimes after a graphic
 * verification dialog, then submits the phone number, the new password twice and the code. The
 * activity passes itself to ResetPwdModel as both contract views. The callbacks implemented here
 * show the outcome in a toast and re-enable controls. After a successful send they also post a
 * message to MyHandler, which runs a 60-second countdown on the send button by reposting one
 * runnable each second, with count_temp as the shared counter. setupUIAfterSetContentView binds
 * every view field, so it must run before any listener or callback touches them.
 */
package com.dorsanix.union.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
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
import com.dorsanix.client.component.utils.StringUtils;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.view.GraphicVerificationCodeDialog;
import com.dorsanix.cloudbutler.utils.DesityUtil;
import com.dorsanix.union.R;
import com.dorsanix.union.model.ResetPwdModel;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

//修改密码的界面
public class ResetPwdActivity extends AppCompatActivity implements LoginContract.ResetPwdSendSmsCodeView, LoginContract.ResetPwdResponseView {

    private EditText edPhone, edPwd, edPwdAgain, edCode;
    private TextView sendText;
    private ImageView btnBack;
    private Button btnConfim;
    /**
     * Message code that MyHandler acts on; it ignores any other what value.
     */
    private static final int VERIFY_BUTTON_STATE_CHANGE = 0x101;
    /**
     * Countdown length in ticks; with DELAY_MILLIS at 1000 this keeps the send button disabled for
     * about 60 seconds.
     */
    private static final int COUNT_VERIFY_CODE = 60;
    private static final int DELAY_MILLIS = 1000;
    /**
     * Seconds left in the running countdown; MyHandler resets it to COUNT_VERIFY_CODE on each
     * successful send.
     */
    private int count_temp;

    private ResetPwdModel resetPwdModel;
    /**
     * Created with the activity so that onDestroy can purge its pending messages and the countdown
     * runnable.
     */
    private MyHandler taskHander = new MyHandler(this);

    public static final String CEXO = "cexo";
    /**
     * Last orientation applied by loadLayoutByOrientation; -1 means none yet, so the first
     * configuration change always rebuilds the UI.
     */
    int currentOrientation = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupUIAfterSetContentView();
    }

    /**
     * 隐藏软键盘
     * @param activity
     */
    public void hideSoftKeyboard(Activity activity){
        View view;
        //如果没有View获得焦点，就不用隐藏键盘了
        if ((view = activity.getCurrentFocus()) != null) {
            //获取系统服务
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();//失去焦点
        }
    }

    final void doSendSms(String token, String phone) {

        // Disables the send button before the request so repeated taps cannot queue more sends;
        // onRegistSendFaile or the countdown re-enables it.
        try {
            sendText.setEnabled(false);
            JSONObject js = new JSONObject();
            js.put("phone", phone);
            js.put("terminalType", "YaoFaCai_Client_Android");
            js.put("productId", DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
            // The no-dialog path passes an empty token, so in that case the request carries no
            // smsSign.
            if (!TextUtils.isEmpty(token)) {
                js.put("smsSign", token);
            }
            //对注册或者忘记密码发送短信
            resetPwdModel.sendSmsRegistForget(js.toString());

        } catch (JSONException e) {
            e.printStackTrace();
            // Only a JSON error lands here, and the request is not sent, so the button is restored
            // at once.
            sendText.setEnabled(true);
        }
    }


    /**
     * 检查用户名密码是否为空
     *
     * @return
     */
    private boolean getStatus() {
        // Checks run in a fixed order and stop at the first failure, so only one toast shows;
        // values are trimmed, so "abc " and "abc" count as matching passwords.
        String userName = edPhone.getText().toString().trim();
        String userPwd = edPwd.getText().toString().trim();
        String pwdAgain = edPwdAgain.getText().toString().trim();
        String code = edCode.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.page_login_phone_not_null));
            return false;
        } else if(!TextUtils.isEmpty(userName) && !StringUtils.isMobileNO(userName)){
            ToastUtils.showCustomToast(getResources().getString(R.string.phone_number_error));
            return false;
        }
        if (TextUtils.isEmpty(userPwd)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.page_login_passwd_not_null));
            return false;
        }
        // Runs only once the password is non-empty, so an empty field gets the not-null message
        // rather than the strength message.
        if(!StringUtils.isStrongPasswd(userPwd)){
            ToastUtils.showCustomToast(getResources().getString(R.string.txt_strong_pwd_error));
            return false;
        }

        if (TextUtils.isEmpty(pwdAgain)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.page_login_passwd_not_null));
            return false;
        }
        if(!pwdAgain.equals(userPwd)){
            ToastUtils.showCustomToast(getResources().getString(R.string.page_login_passwd_not_match));
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.page_login_code_not_null));
            return false;
        }
        return true;
    }

    @Override
    public void onRegistSendSuccess(SendSmsBean bean) {
        ToastUtils.showCustomToast(getResources().getString(R.string.page_register_send_verify_success),true);
        // Keeps sendText disabled and hands off to MyHandler, whose countdown re-enables it when
        // it reaches zero.
        sendText.setEnabled(false);
        sendText.setTextColor(getResources().getColor(R.color.color_enable_text));
        taskHander.sendEmptyMessage(VERIFY_BUTTON_STATE_CHANGE);
    }

    @Override
    public void onRegistSendFaile(String msg) {
        ToastUtils.showCustomToast(msg);
        // A failed send restores the button at once, with no countdown.
        sendText.setEnabled(true);
        sendText.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void onRegistloginSuccess(LoginSmsBean bean) {
        // Re-enables the confirm button disabled at submit, then closes the screen after showing
        // the server's message.
        btnConfim.setEnabled(true);
        ToastUtils.showCustomToast(bean.getServiceResult().getMsg());
        finish();
    }

    @Override
    public void onRegistloginFaile(String msg) {
        ToastUtils.showCustomToast(msg);
        btnConfim.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the countdown runnable and any pending message so they cannot touch views after
        // the activity is destroyed.
        if (taskHander != null) {
            taskHander.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        loadLayoutByOrientation(newConfig.orientation);
    }

    private void loadLayoutByOrientation(int orientation) {
        // Skips the rebuild when the orientation is unchanged, so views and typed text survive
        // repeat notifications.
        if (currentOrientation == orientation){
            return;
        }
        this.currentOrientation = orientation;
        setContentView(R.layout.activity_login);
        setupUIAfterSetContentView();
    }

    private void setupUIAfterSetContentView() {
        // Binds every view field and listener again and replaces resetPwdModel, so it can be
        // called after any setContentView.
        setContentView(R.layout.activity_reset_pwd);
        StatusBarUtil.setTransparentForWindow(ResetPwdActivity.this);
        edPhone = findViewById(R.id.username_resetpwd);
        edPwd = findViewById(R.id.password_resetpwd);
        edPwdAgain = findViewById(R.id.password_resetpwd_again);
        edCode = findViewById(R.id.id_phone_code_resetpwd);
        sendText = findViewById(R.id.sendSms_resetpwd);
        btnBack = findViewById(R.id.id_resetpwd_back);
        btnBack.setOnClickListener(v -> ResetPwdActivity.this.finish());
        resetPwdModel = new ResetPwdModel(ResetPwdActivity.this, ResetPwdActivity.this);
        sendText.setOnClickListener(v -> {
            String phone = edPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showCustomToast(getResources().getString(R.string.page_login_phone_not_null));
                return;
            } else if(!TextUtils.isEmpty(phone) && !StringUtils.isMobileNO(phone)){
                ToastUtils.showCustomToast(getResources().getString(R.string.phone_number_error));
                return;
            }

            // With no graphic verification URL configured, the SMS is sent directly; otherwise it
            // is sent only after the dialog passes and returns a token.
            if (TextUtils.isEmpty(DorsanixCloudApplication.getAppConfigDataBean().GRAPHIC_VERIFICATION_CODE_URL)) {
                doSendSms("", phone);
            } else {

                GraphicVerificationCodeDialog graphicVerificationCodeDialog = GraphicVerificationCodeDialog.newInstance(new GraphicVerificationCodeDialog.OnGraphicVerifiedCallBack() {
                    @Override
                    public void graphicVerifiedSuccess(String token) {
                        doSendSms(token, phone);
                    }

                    @Override
                    public void graphicVerifiedFailed(String msg) {
                        // A failed graphic check is only logged; sendText stays enabled because
                        // doSendSms never ran.
                        Log.e(CEXO, "ResetPwdActivity-GraphicVerificationCodeDialog failed:" + msg);
                    }
                }, "retrievepassword");
                graphicVerificationCodeDialog.show(getSupportFragmentManager(), "ResetPwdActivity-GraphicVerificationCodeDialog");
            }


        });
        btnConfim = findViewById(R.id.id_resetpwd_confim);
        btnConfim.setOnClickListener(v -> {

           hideSoftKeyboard(ResetPwdActivity.this);
            if (getStatus()) {
                // Disabled to block duplicate submits; onRegistloginSuccess, onRegistloginFaile or
                // the JSON catch below re-enables it.
                btnConfim.setEnabled(false);
                String userName = edPhone.getText().toString();
                String userPwd = edPwd.getText().toString();
                String pwdAgain = edPwdAgain.getText().toString();
                String code = edCode.getText().toString();
                try {
                    JSONObject js = new JSONObject();
                    js.put("userName", userName.trim());
                    // Both passwords are trimmed and then MD5-hashed, so the request never holds
                    // the typed text.
                    js.put("pwd", HeaderUtils.md5(userPwd.trim()));
                    js.put("newPwdCon", HeaderUtils.md5(pwdAgain.trim()));
                    js.put("phoneCode", code.trim());
                    //忘记密码界面的提交
                    resetPwdModel.loginRegistForget(js.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                    btnConfim.setEnabled(true);
                }
            }
        });
    }


    public static Class<? extends Activity> classByOrentation(Context context) {
        // 首先判断是否跟随系统
        Class<? extends Activity> targetClass;
        // The auto-follow setting wins over landscape; if neither is set, this portrait base class
        // is used.
        if (OrientationManager.isAppOrientationAuto(context)) {
            targetClass = ResetPwdActivityAuto.class;
        } else if (OrientationManager.isAppOrientationLandscape(context)) {
            targetClass = ResetPwdActivityLandscape.class;
        } else {
            targetClass = ResetPwdActivity.class;
        }
        return targetClass;
    }


    static final class MyHandler extends Handler {
        /**
         * Holds the activity weakly so that queued messages and the countdown do not keep a
         * destroyed activity alive.
         */
        WeakReference<ResetPwdActivity> resetPwdActivityWeakReference;

        MyHandler(ResetPwdActivity resetPwdActivity) {
            resetPwdActivityWeakReference = new WeakReference<>(resetPwdActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final ResetPwdActivity activity = resetPwdActivityWeakReference.get();
            // Drops messages that arrive after the activity is gone or is closing.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case VERIFY_BUTTON_STATE_CHANGE:
                    //处理短信验证按钮事件
                    try {
                        // Moving focus to the code field and opening the keyboard are best effort;
                        // a failure is logged and the countdown still starts.
                        activity.edCode.requestFocus();
                        DesityUtil.openKeyBoard(activity, activity.edCode);
                    } catch (Exception e) {
                        Log.e(CEXO, "LoginActivity.VERIFY_BUTTON_STATE_CHANGE error:"+e.getMessage());
                    }
                    DorsanixCloudApplication.getCountTimer().start();
                    // Records the start time against the phone text as it is at this moment.
                    DorsanixCloudApplication.getCountTimer().storeStartTime(activity.edPhone.getText().toString(),System.currentTimeMillis());
                    // Trace: the first tick, after 1 s, shows 60; each later tick shows one less;
                    // at 60 s it shows 1; at 61 s count_temp is 0, so the button is restored and
                    // no further tick is posted.
                    activity.count_temp = COUNT_VERIFY_CODE;
                    activity.taskHander.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Zero ends the chain by returning without reposting, which leaves the
                            // button enabled with its normal prompt and color.
                            if (activity.count_temp == 0) {
                                activity.sendText.setEnabled(true);
                                activity.sendText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                                activity.sendText.setText(activity.getResources().getString(R.string.page_register_verify_button_prompt));
                                return;
                            }
                            activity.sendText.setText(activity.count_temp + activity.getResources().getString(R.string.page_register_verify_button_prompt_count));
                            activity.count_temp--;
                            activity.taskHander.postDelayed(this, DELAY_MILLIS);
                        }
                    }, DELAY_MILLIS);
                    break;
            }

        }
    }
}
