/*
 * Registers an account from a phone number, password and SMS code, then either opens the loading
 * screen or returns the token to the caller. setupUIAfterSetContentView inflates the layout and
 * wires the clicks. Send-code may pass through a graphic check before doSendSms, and confirm
 * validates in getStatus before RegistModel sends the registration JSON. The onRegist* callbacks
 * re-enable buttons and, after a sent code, start the countdown in MyHandler. An unchecked
 * agreement box opens PrivacyDialog, which replays the blocked click after consent.
 */
package com.dorsanix.union.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.leaf.library.StatusBarUtil;
import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.activity.WebViewCryActivity;
import com.dorsanix.client.component.base.BaseActivity;
import com.dorsanix.client.component.bean.RegisterSmsBean;
import com.dorsanix.client.component.bean.SendSmsBean;
import com.dorsanix.client.component.databases.bean.LogEntity;
import com.dorsanix.client.component.databases.tabutils.LogUtils;
import com.dorsanix.client.component.interfacee.contract.LoginContract;
import com.dorsanix.client.component.manager.OrientationManager;
import com.dorsanix.client.component.utils.HeaderUtils;
import com.dorsanix.client.component.utils.NetWorkInfoUtils;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.StringUtils;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.utils.Utils;
import com.dorsanix.client.component.view.GraphicVerificationCodeDialog;
import com.dorsanix.cloudbutler.utils.DesityUtil;
import com.dorsanix.union.R;
import com.dorsanix.union.model.RegistModel;
import com.dorsanix.union.utils.UrlUtils;
import com.dorsanix.union.view.view.PrivacyDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：<RegisterActivity> 注册
 */
public class RegisterActivity extends BaseActivity implements LoginContract.RegistSendSmsCodeView, LoginContract.RegistResponseView {

    private Button btnConfim;
    /**
     * Length of one countdown tick. Each tick is posted this many milliseconds after the previous
     * one.
     */
    private static final int DELAY_MILLIS = 1000;
    private RegistModel registModel;
    /**
     * Message code that onRegistSendSuccess sends to start the focus and countdown work in
     * MyHandler.
     */
    private static final int VERIFY_BUTTON_STATE_CHANGE = 0x101;
    /**
     * Extra key under which the agreement and privacy URLs are handed to WebViewCryActivity.
     */
    private static final String KEY_URL = "url";
    private EditText edPhone;
    private EditText edPwd;
    private EditText edCode;
    private TextView sendText;
    /**
     * Read from the launching intent's "wxband" extra, 0 when absent. A value of 4 makes a
     * successful registration store the token and open the loading screen; any other value returns
     * the token as the activity result.
     */
    private int wxband;
    public static final String CEXO = "cexo";
    /**
     * Seconds left on the resend countdown. It is reset to COUNT_VERIFY_CODE each time a code is
     * sent.
     */
    private int count_temp;
    private CheckBox cbBtnAgree;
    private PrivacyDialog privacyDialog;
    private static final String YUN_FU_APPLICATION_ID = "com.dorsanix.client";
    /**
     * Start value of the countdown. The label shows 60 down to 1, one number per tick, and the
     * send view is re-enabled on the next tick, 61 seconds after the start.
     */
    private final static int COUNT_VERIFY_CODE = 60;
    /**
     * -1 matches no Configuration orientation value, so the first call to loadLayoutByOrientation
     * always rebuilds.
     */
    int currentOrientation = -1;

    private final MyHandler taskHander = new MyHandler(this);

    /**
     * Static and holding the activity only through a WeakReference, so the handler itself keeps no
     * strong reference to it. handleMessage drops messages once the activity is gone or finishing.
     */
    static final class MyHandler extends Handler {
        WeakReference<RegisterActivity> registerActivityWeakReference;

        MyHandler(RegisterActivity registerActivity) {
            this.registerActivityWeakReference = new WeakReference<>(registerActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final RegisterActivity activity = this.registerActivityWeakReference.get();
            if (null == activity || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case VERIFY_BUTTON_STATE_CHANGE://倒计时
                    try {
                        // Focuses the code field and opens the keyboard for the SMS code. A
                        // failure here is only logged, and the countdown still starts.
                        activity.edCode.requestFocus();
                        DesityUtil.openKeyBoard(activity, activity.edCode);
                    } catch (Exception e) {
                        Log.e(CEXO, "LoginActivity." + "VERIFY_BUTTON_STATE_CHANGE error:" + e.getMessage());
                    }
                    // Starts the app-wide timer and records its start time against the phone
                    // number currently entered.
                    DorsanixCloudApplication.getCountTimer().start();
                    DorsanixCloudApplication.getCountTimer().storeStartTime(activity.edPhone.getText().toString(), System.currentTimeMillis());
                    activity.count_temp = COUNT_VERIFY_CODE;
                    // Self-reposting tick: each run shows the remaining count, decrements it and
                    // posts itself again, until the count is 0 and the send label, color and
                    // enabled state are restored. It reads activity.sendText on every tick, so
                    // after a rotation rebinds that field, the countdown continues on the new
                    // view.
                    activity.taskHander.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.count_temp == 0) {
                                activity.sendText.setEnabled(true);
                                activity.sendText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                                activity.sendText.setText(activity.getResources().getString(R.string.page_register_verify_button_prompt));
                            } else {
                                activity.sendText.setText(activity.count_temp + activity.getResources().getString(R.string.page_register_verify_button_prompt_count));
                                activity.count_temp--;
                                activity.taskHander.postDelayed(this, DELAY_MILLIS);
                            }
                        }
                    }, DELAY_MILLIS);
                    break;

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupUIAfterSetContentView();
    }

    /**
     * Requests an SMS code for phone. The send view is disabled first so repeated taps cannot
     * start a second request; it is re-enabled on a JSON error here or in onRegistSendFaile.
     * smsSign is added only when non-empty, so the path without the graphic dialog sends no sign.
     */
    final void doSendSms(String smsSign,String phone) {
        try {
            sendText.setEnabled(false);
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("phone", phone);
           // Both product fields carry the same PRODUCT_ID from the app config.
           jsonObj.put("manageProductId",  DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
            jsonObj.put("productId",  DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
            if(!TextUtils.isEmpty(smsSign)){
                jsonObj.put("smsSign", smsSign);
            }
            registModel.sendSmsRegist(jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            sendText.setEnabled(true);
        }
    }

    /**
     * Checks the form in a fixed order: phone empty, phone format, password empty, password
     * strength, code empty, then agreement. It stops at the first failure and returns true only
     * when every check passes. Inputs are trimmed, so whitespace-only fields count as empty.
     */
    private boolean getStatus() {
        String phone = edPhone.getText().toString().trim();
        String passwd = edPwd.getText().toString().trim();
        String checkCode = edCode.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.page_login_phone_not_null));
            return false;
        }

        if (!TextUtils.isEmpty(phone)) {
            if (!StringUtils.isMobileNO(phone)) {
                ToastUtils.showCustomToast(getResources().getString(R.string.phone_number_error));
                return false;
            }
        }

        if (TextUtils.isEmpty(passwd)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.page_login_passwd_not_null));
            return false;
        }
        if (!StringUtils.isStrongPasswd(passwd)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.txt_strong_pwd_error));
            return false;
        }

        if (TextUtils.isEmpty(checkCode)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.page_login_code_not_null));
            return false;
        }
        // Consent is checked last, so the privacy dialog appears only for an otherwise valid form.
        // On consent the dialog re-clicks confirm, which validates again.
        if (!cbBtnAgree.isChecked()) {
            showPrivacyDialog(LOGIN_TYPE_PWD);
            return false;
        }
        return true;
    }

    /**
     * Tell showPrivacyDialog which click to replay after consent: the send-code view or the
     * confirm button.
     */
    private static final int LOGIN_TYPE_SMS = 1;
    private static final int LOGIN_TYPE_PWD = 2;


    /**
     * Dismisses any dialog still on screen, so only one is shown at a time. On confirm it ticks
     * the agreement box before replaying the click, so the replayed click passes its agreement
     * check instead of reopening the dialog. Cancel changes nothing.
     */
    private void showPrivacyDialog(int loginType) {
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
        privacyDialog = new PrivacyDialog(RegisterActivity.this);
        privacyDialog.show();
        privacyDialog.setInterfaceListener(new PrivacyDialog.InterfaceListener() {
            @Override
            public void onSubmitClick() {
                cbBtnAgree.setChecked(true);
                switch (loginType) {
                    case LOGIN_TYPE_SMS://发送验证码
                        sendText.performClick();
                        break;
                    case LOGIN_TYPE_PWD://提交注册
                        btnConfim.performClick();
                        break;
                }
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    @Override
    public void onRegistSendSuccess(SendSmsBean sendSmsBean) {
        ToastUtils.showLongText("发送成功");
        // The send view stays disabled and dimmed until the countdown started by the message below
        // finishes.
        sendText.setEnabled(false);
        sendText.setTextColor(getResources().getColor(R.color.color_enable_text));
        taskHander.sendEmptyMessage(VERIFY_BUTTON_STATE_CHANGE);
    }

    @Override
    public void onRegistSendFaile(String msg) {
        // When NetWorkInfoUtils reports a network error, a generic network message replaces the
        // server's msg.
        ToastUtils.showLongText(NetWorkInfoUtils.isNetWorkError(RegisterActivity.this) ? getString(R.string.net_error3) : msg);
        sendText.setEnabled(true);
        sendText.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void onRegistloginSuccess(RegisterSmsBean registerSmsBean) {
        // Re-enabled first, so every return below leaves the button usable again, including the
        // early returns on a null bean or null service result.
        btnConfim.setEnabled(true);
        if (registerSmsBean == null) {
            return;
        }
        if (registerSmsBean.getServiceResult() == null) {
            return;
        }
        // An empty token ends the flow with a toast. The toast prefers getError, then getErrorMsg,
        // and uses the generic error text when both are empty.
        if (TextUtils.isEmpty(registerSmsBean.getServiceResult().getToken())){
            if (TextUtils.isEmpty(registerSmsBean.getError())&&TextUtils.isEmpty(registerSmsBean.getErrorMsg()) ){
                showErrorToast();
            }else {
                ToastUtils.showCustomToast(!TextUtils.isEmpty(registerSmsBean.getError()) ? registerSmsBean.getError():registerSmsBean.getErrorMsg());
            }
            return;
        }

        if (wxband == 4) {
            SpUtils.put("token", registerSmsBean.getServiceResult().getToken());
            SpUtils.put("curTimeMillis", String.valueOf(System.currentTimeMillis()));
            SpUtils.clearH5Cache();
            Intent intent = new Intent(this, LoadingActivity.classByOrentation(this));
            // CLEAR_TASK with NEW_TASK removes the existing activities of the task, so back does
            // not return to earlier screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("tokenr", registerSmsBean.getServiceResult().getToken());
            // Returns the token to the launching activity as result code 20 under "tokenr";
            // nothing is stored locally in this branch.
            this.setResult(20, intent);
        }
        // Both branches write a "register" log entry built from the token, then finish.
        LogEntity entity = new LogEntity();
        entity.setFromType("2");
        String args;
        ArrayList<ArrayList<String>> list = new ArrayList<>();
         args = Utils.setReportDataApp("register", registerSmsBean.getServiceResult().getToken(), list);
        // Long.parseLong throws unless Utils.getDate(0) returns only digits.
        entity.setTime(Long.parseLong(Utils.getDate(0)));
        entity.setArgs(args);
        LogUtils.getInstance().insert(entity);
        finish();
    }


    private void showErrorToast(){
        ToastUtils.showCustomToast(getString(R.string.error_tips));
    }

    @Override
    public void onRegistloginFaile(String msg) {
        ToastUtils.showCustomToast(NetWorkInfoUtils.isNetWorkError(RegisterActivity.this) ? getString(R.string.net_error3) : msg);
        btnConfim.setEnabled(true);
    }


    /**
     * Acts only when some view has focus: it hides the keyboard for that view's window and then
     * clears its focus.
     */
    public void hideSoftKeyboard(Activity activity) {
        final View view = activity.getCurrentFocus();
        if (view != null) {
            final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();//解决点击弹出键盘和关闭
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every callback and message stops the countdown runnable, which would otherwise
        // keep reposting itself after destroy.
        if (null != taskHander) taskHander.removeCallbacksAndMessages(null);
        // A dialog left showing when its activity is destroyed leaks its window, so it is
        // dismissed here.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        loadLayoutByOrientation(newConfig.orientation);
    }
    /**
     * Rebuilds the views when the orientation actually changes and carries the form over. The
     * field texts, the agreement state, the send view's enabled state, label and color, and the
     * confirm button's state are all read first. They are written back after
     * setupUIAfterSetContentView rebinds the fields, so a running countdown keeps its look. A
     * repeat of the current orientation returns early.
     */
    private void loadLayoutByOrientation(int orientation) {
        if (currentOrientation == orientation) {
            return;
        }
        currentOrientation = orientation;
        String phone = edPhone.getText().toString();
        String passwd = edPwd.getText().toString();
        String checkCode = edCode.getText().toString();
        boolean agree = cbBtnAgree.isChecked();
        boolean sendEnabled = sendText.isEnabled();
        CharSequence sendLabel = sendText.getText();
        int sendColor = sendText.getCurrentTextColor();
        boolean confirmEnabled = btnConfim.isEnabled();
        setContentView(R.layout.activity_login);
        setupUIAfterSetContentView();
        edPhone.setText(phone);
        edPwd.setText(passwd);
        edCode.setText(checkCode);
        cbBtnAgree.setChecked(agree);
        sendText.setEnabled(sendEnabled);
        sendText.setText(sendLabel);
        sendText.setTextColor(sendColor);
        btnConfim.setEnabled(confirmEnabled);
    }
    /**
     * Sets the registration layout itself, which is why onCreate calls only this method. It
     * rereads wxband, creates a new RegistModel and attaches every listener again. All of this
     * must be redone after each layout replacement, because the earlier views and their listeners
     * are gone.
     */
    private void setupUIAfterSetContentView() {
        setContentView(R.layout.activity_regist);
        StatusBarUtil.setTransparentForWindow(this);
        wxband = getIntent().getIntExtra("wxband", 0);
        TextView user_xieyi = findViewById(R.id.id_tv_user_xieyi_regist);

        user_xieyi.setOnClickListener(v -> {
            Intent intent = new Intent(RegisterActivity.this, WebViewCryActivity.classByOrentation(this));
            intent.putExtra(KEY_URL, UrlUtils.getUserAgreement());
            startActivity(intent);

        });
        TextView user_yinsi = findViewById(R.id.id_tv_user_yinsi_regist);
        user_yinsi.setOnClickListener(v -> {
            Intent intent = new Intent(RegisterActivity.this, WebViewCryActivity.classByOrentation(this));
            intent.putExtra(KEY_URL, UrlUtils.getPrivacyPolicy());
            startActivity(intent);
        });

        edPhone = findViewById(R.id.username_regist);
        edPwd = findViewById(R.id.password_regist);
        edCode = findViewById(R.id.id_phone_code_regist);
        sendText = findViewById(R.id.sendSms_regist);
        ImageView imgBack = findViewById(R.id.id_regist_back);
        cbBtnAgree = findViewById(R.id.id_regist_check_btn);
        imgBack.setOnClickListener(v -> RegisterActivity.this.finish());


        registModel = new RegistModel(this, this);
        // Send-code click: checks agreement first, then phone presence and format. It then sends
        // directly when the config has no GRAPHIC_VERIFICATION_CODE_URL; otherwise it first shows
        // the graphic check.
        sendText.setOnClickListener(v -> {
            if (!cbBtnAgree.isChecked()) {
                showPrivacyDialog(LOGIN_TYPE_SMS);
                return;
            }
            String phone = edPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showCustomToast(getResources().getString(R.string.page_login_phone_not_null));
                return;
            }
            if (!TextUtils.isEmpty(phone)) {
                if (!StringUtils.isMobileNO(phone)) {
                    ToastUtils.showCustomToast(getResources().getString(R.string.phone_number_error));
                    return;
                }
            }
            if(TextUtils.isEmpty(DorsanixCloudApplication.getAppConfigDataBean().GRAPHIC_VERIFICATION_CODE_URL)){
                doSendSms("",phone);
            }else{
                // The dialog's sign goes into doSendSms as smsSign. A failed check is only logged
                // and leaves the send view enabled.
                GraphicVerificationCodeDialog.newInstance(new GraphicVerificationCodeDialog.OnGraphicVerifiedCallBack() {
                    @Override
                    public void graphicVerifiedSuccess(String sign) {
                        doSendSms(sign,phone);
                    }

                    @Override
                    public void graphicVerifiedFailed(String reason) {
                        Log.e(CEXO,"RegisterActivity-GraphicVerificationCodeDialog failed:"+reason);
                    }
                }, "signup").show(getSupportFragmentManager(), "RegisterActivity-GraphicVerificationCodeDialog");
            }
        });

        btnConfim = findViewById(R.id.id_regist_confim);
        // Hides the keyboard, then validates. On success it disables the button until a
        // registration callback or a JSON error re-enables it.
        btnConfim.setOnClickListener(v -> {
            hideSoftKeyboard(RegisterActivity.this);
            if (getStatus()) {
                btnConfim.setEnabled(false);
                String phone = edPhone.getText().toString();
                String passwd = edPwd.getText().toString();
                String checkCode = edCode.getText().toString();
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("name", phone.trim());
                    jsonObj.put("isNeedToken", true);
                    jsonObj.put("cellphone", phone.trim());
                    jsonObj.put("humanType","4c07e9e6601d464297b44e023f4f11f8");
                    jsonObj.put("isAuto",1);
                    jsonObj.put("type",1);
                    jsonObj.put("source", DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
                    // The trimmed password goes through HeaderUtils.md5 before it is put in the
                    // request.
                    jsonObj.put("password", HeaderUtils.md5(passwd.trim()));
                    jsonObj.put("smsCode", checkCode.trim());
                    registModel.loginRegist(jsonObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    btnConfim.setEnabled(true);
                }
            }
        });
    }

    /**
     * Same selection rule as in GuideActivity: auto is checked before landscape, and
     * RegisterActivity itself is the fallback.
     */
    public static Class<? extends Activity> classByOrentation(Context context) {
        Class<? extends Activity> clss = RegisterActivity.class;
        if (OrientationManager.isAppOrientationAuto(context)) {
            clss = RegisterActivityAuto.class;
        } else if (OrientationManager.isAppOrientationLandscape(context)) {
            clss = RegisterActivityLandscape.class;
        }
        return clss;
    }
}
