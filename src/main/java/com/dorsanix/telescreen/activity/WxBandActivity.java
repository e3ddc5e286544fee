/*
 * Binds the account identified by the "unionid" intent extra to a phone number that is verified by
 * SMS code. Tapping the send link checks the phone number and posts JSON to model.sendSmsData. On
 * success, MyHandler starts a 60-step countdown that later re-enables the link. The confirm button
 * posts the code, phone and unionid to model.loginToken. A "0011" result code leads to a second
 * model.confirmPhone request; any other code, or a confirm success, stores the token in SpUtils
 * and restarts the task at LoadingActivity. The model reports back through the three contract view
 * interfaces this activity implements.
 */
package com.dorsanix.telescreen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.billy.cc.core.component.CC;
import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.bean.WxBandConfirmPhoneBean;
import com.dorsanix.client.component.bean.WxBandPhoneBean;
import com.dorsanix.client.component.bean.WxBandSendSmsBean;
import com.dorsanix.client.component.interfacee.contract.WxLoginDataContract;
import com.dorsanix.client.component.model.WxLoginDataModel;
import com.dorsanix.client.component.utils.NetWorkInfoUtils;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.StringUtils;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.cloudbutler.utils.DesityUtil;
import com.dorsanix.union.R;
import com.dorsanix.union.activity.LoadingActivity;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WxBandActivity extends AppCompatActivity implements WxLoginDataContract.ConfimDataView, WxLoginDataContract.LoginDataView, WxLoginDataContract.SendSmsDataView {

    /**
     * Gap in milliseconds before the first countdown tick and between later ticks.
     */
    private static final int DELAY_MILLIS = 1000;
    /**
     * Countdown start value. Ticks at 1 s, 2 s … 60 s show 60 down to 1, and the tick at 61 s
     * finds 0 and re-enables the send link.
     */
    private static final int COUNT_VERIFY_CODE = 60;
    /**
     * Message code that makes MyHandler start the countdown; it is sent only by onSendSuccess.
     */
    private static final int VERIFY_BUTTON_STATE_CHANGE = 260;
    private ImageView back;

    private EditText editPhone;
    private EditText editCode;
    private Button confirm;
    private TextView sendText;
    /**
     * Runs the countdown runnables on the thread that created the activity; onDestroy clears
     * everything queued on it.
     */
    private MyHandler taskHander = new MyHandler(this);
    /**
     * Seconds left on the countdown, read and decremented only by the runnable posted from
     * MyHandler.
     */
    private int count_temp;
    private WxLoginDataModel model;
    private String unionid;
    /**
     * Keys shared by the JSON request bodies and the SpUtils entries written after a successful
     * bind.
     */
    public static final String TOKEN = "token";
    public static final String CUR_TIME_MILLIS = "curTimeMillis";
    public static final String PHONE = "phone";
    public static final String SMS_CODE = "smsCode";
    public static final String PRODUCT_ID = "productId";
    public static final String TERMINAL_TYPE = "terminalType";
    public static final String KEY_UNIONID = "unionid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayoutResId());
        // The extra may be missing or empty; the confirm click and onLoginResponseSuccess both
        // check for that before sending it.
        this.unionid = getIntent().getStringExtra(KEY_UNIONID);
        // This activity is passed three times, once for each contract view, so all model results
        // come back here.
        model = new WxLoginDataModel(this, this, this);
        initView();
    }

    private void initView() {
        back = findViewById(R.id.id_resetpwd_back_band);
        // For this config type, focus is taken off the back button and the phone field requests it
        // instead.
        if (DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType) {
            back.clearFocus();
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxBandActivity.this.finish();
            }
        });
        editPhone = findViewById(R.id.username_resetpwd_band);
        if (DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType) {
            editPhone.requestFocus();
            editPhone.requestFocusFromTouch();
        }
        sendText = findViewById(R.id.sendSms_resetpwd_band);
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and the send request happen only when the network check reports
                // something other than NETWORK_NONE.
                if (NetWorkInfoUtils.verify(getApplicationContext()) != NetWorkInfoUtils.NETWORK_NONE) {
                    String phone = editPhone.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showLongText(getResources().getString(R.string.page_login_phone_not_null));
                        return;
                    } else if (!TextUtils.isEmpty(phone) && !StringUtils.isMobileNO(phone)) {
                        ToastUtils.showLongText(getResources().getString(R.string.phone_number_error));
                        return;
                    }
                    JSONObject jsonObj = new JSONObject();
                    try {
                        // The link is disabled before the request so repeated taps cannot send
                        // twice. onSendFailed, onSendSuccessOther or a JSON error re-enables it;
                        // onSendSuccess leaves it disabled until the countdown ends.
                        sendText.setEnabled(false);
                        jsonObj.put(PHONE, phone);
                        jsonObj.put(TERMINAL_TYPE, "YaoFaCai_Client_Android");
                        jsonObj.put(PRODUCT_ID, DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
                        model.sendSmsData(jsonObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendText.setEnabled(true);
                    }
                } else {
                    ToastUtils.showText(getResources().getString(R.string.page_login_connect_wifi));
                }
            }
        });

        editCode = findViewById(R.id.id_phone_code_resetpwd_band);
        confirm = findViewById(R.id.id_resetpwd_confim_btn_band);
        confirm.setOnClickListener(v -> {
            if (NetWorkInfoUtils.verify(getApplicationContext()) != NetWorkInfoUtils.NETWORK_NONE) {
                if (TextUtils.isEmpty(unionid)) {
                    ToastUtils.showLongText("微信id为空,请重新微信授权");
                    return;
                }
                // getStatus shows a toast and returns false for an empty phone, an empty code or a
                // phone that fails StringUtils.isMobileNO.
                if (getStatus()) {
                    // Confirm stays disabled until onLoginResponseSuccess or onLogResponseFailed
                    // re-enables it.
                    confirm.setEnabled(false);
                    confirm.setTextColor(getResources().getColor(R.color.color_enable_text2));
                    confirm.setBackground(null);

                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put(SMS_CODE, editCode.getText().toString().trim());
                        jsonObj.put(PHONE, editPhone.getText().toString().trim());
                        jsonObj.put(KEY_UNIONID, unionid);
                        jsonObj.put(TERMINAL_TYPE, "YaoFaCai_Client_Android");
                        jsonObj.put(PRODUCT_ID, DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    model.loginToken(jsonObj.toString());
                }
            } else {
                ToastUtils.showText(getResources().getString(R.string.page_login_connect_wifi));
            }
        });
    }

    /**
     * Static, with only a weak reference, so queued messages do not keep a destroyed activity
     * reachable.
     */
    static final class MyHandler extends Handler {
        WeakReference<WxBandActivity> wxBandActivityWeakReference;

        MyHandler(WxBandActivity wxBandActivity) {
            this.wxBandActivityWeakReference = new WeakReference<>(wxBandActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WxBandActivity activity = wxBandActivityWeakReference.get();
            // Messages are dropped once the activity has been collected or is finishing.
            if (activity != null && !activity.isFinishing()) {
                if (msg.what == VERIFY_BUTTON_STATE_CHANGE) {
                    // A failure while focusing the code field or opening the keyboard is only
                    // logged, and the countdown still starts.
                    try {
                        activity.editCode.requestFocus();
                        DesityUtil.openKeyBoard(activity, activity.editCode);
                    } catch (Exception e) {
                        Log.e("cexo", "WxBandActivity.VERIFY_BUTTON_STATE_CHANGE error:" + e.getMessage());
                    }
                    // Starts the app-wide count timer and records the send time under the
                    // untrimmed phone text.
                    DorsanixCloudApplication.getCountTimer().start();
                    DorsanixCloudApplication.getCountTimer().storeStartTime(activity.editPhone.getText().toString(), System.currentTimeMillis());
                    activity.count_temp = COUNT_VERIFY_CODE;
                    // Countdown on the send button, ticking once per second
                    activity.taskHander.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // At zero the link is restored to its enabled default text and the
                            // runnable stops re-posting.
                            if (activity.count_temp == 0) {
                                activity.sendText.setEnabled(true);
                                activity.sendText.setTextColor(activity.getResources().getColor(R.color.white));
                                activity.sendText.setBackgroundResource(R.drawable.shap_login_edit_bg);
                                activity.sendText.setText(activity.getResources().getString(R.string.page_register_verify_button_prompt));
                                return;
                            }
                            activity.sendText.setText(activity.count_temp + activity.getResources().getString(R.string.page_register_verify_button_prompt_count));
                            activity.count_temp--;
                            activity.taskHander.postDelayed(this, DELAY_MILLIS);
                        }
                    }, DELAY_MILLIS);
                }
            }
        }
    }

    @Override
    public void onSendSuccess(WxBandSendSmsBean data) {
        ToastUtils.showLongText("发送成功");
        //发验证码成功后，按钮置灰
        sendText.setEnabled(false);
        sendText.setTextColor(getResources().getColor(R.color.white));
        sendText.setBackgroundResource(R.drawable.shap_login_edit_bg);
        // The countdown starts through the handler, so it runs only if the activity is still alive
        // and not finishing.
        taskHander.sendEmptyMessage(VERIFY_BUTTON_STATE_CHANGE);
    }

    @Override
    public void onSendSuccessOther(WxBandSendSmsBean data) {
        // The link is re-enabled, a "please register" toast is shown, and the registration screen
        // is opened through a CC component call.
        sendText.setEnabled(true);
        ToastUtils.showLongText("请注册");
        CC.obtainBuilder("AppComponent").setActionName("showRegistActivity").build().call();
    }

    @Override
    public void onSendFailed(String data) {
        sendText.setEnabled(true);
        // String concatenation turns a null message into the text "null" rather than throwing.
        ToastUtils.showLongText("" + String.valueOf(data));
    }

    @Override
    public void onLoginResponseSuccess(WxBandPhoneBean data) {
        confirm.setEnabled(true);
        // The result code "0011" leads to a second request with confirmStatus 1; any other code is
        // treated as a finished login.
        if (data.getServiceResult().getCode().equals("0011")) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("confirmStatus", 1);
                jsonObj.put(SMS_CODE, editCode.getText().toString().trim());
                jsonObj.put(PHONE, editPhone.getText().toString().trim());
                // If unionid is empty, nothing is sent and only the key name is toasted; confirm
                // was already re-enabled above.
                if (TextUtils.isEmpty(unionid)) {
                    ToastUtils.showLongText(KEY_UNIONID);
                    return;
                }
                jsonObj.put(KEY_UNIONID, unionid);
                jsonObj.put(TERMINAL_TYPE, "YaoFaCai_Client_Android");
                jsonObj.put(PRODUCT_ID, DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            model.confirmPhone(jsonObj.toString());
        } else {
            // Stores the login flag, timestamp and token and clears the H5 cache before leaving.
            // NEW_TASK with CLEAR_TASK removes this screen and earlier ones from the back stack.
            SpUtils.put("tagWxLogin", 1);
            SpUtils.put(CUR_TIME_MILLIS, String.valueOf(System.currentTimeMillis()));
            taskHander.sendEmptyMessage(10000);
            SpUtils.put(TOKEN, data.getServiceResult().getToken());
            SpUtils.clearH5Cache();
            Intent loadingIntent = new Intent(WxBandActivity.this, LoadingActivity.classByOrentation(this));
            loadingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(loadingIntent);
            finish();
        }
    }

    @Override
    public void onLogResponseFailed(String data) {
        confirm.setEnabled(true);
        ToastUtils.showLongText("" + String.valueOf(data));
    }

    @Override
    public void onConfimSuccess(WxBandConfirmPhoneBean data) {
        SpUtils.put("tagWxLogin", 1);
        SpUtils.put(CUR_TIME_MILLIS, String.valueOf(System.currentTimeMillis()));
        taskHander.sendEmptyMessage(10000);
        SpUtils.put(TOKEN, data.getServiceResult().getToken());
        ToastUtils.showLongText("" + String.valueOf(data.getServiceResult().getMsg()));
        SpUtils.clearH5Cache();
        Intent loadingIntent = new Intent(WxBandActivity.this, LoadingActivity.classByOrentation(this));
        loadingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loadingIntent);
        finish();
    }

    @Override
    public void onConfimFailed(String data) {
        // Confirm does not need re-enabling here, because onLoginResponseSuccess enabled it before
        // sending confirmPhone.
        ToastUtils.showLongText("" + String.valueOf(data));
    }

    @Override
    protected void onDestroy() {
        // Drops queued countdown runnables and messages so none touch views after destroy.
        taskHander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The checks run in order (empty phone, empty code, phone format), and only the first failure
     * is toasted.
     */
    private boolean getStatus() {
        String phone = editPhone.getText().toString().trim();
        String codeNum = editCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLongText(getResources().getString(R.string.page_login_phone_not_null));
            return false;
        } else if (TextUtils.isEmpty(codeNum)) {
            ToastUtils.showLongText(getResources().getString(R.string.page_login_code_not_null));
            return false;
        } else if (!TextUtils.isEmpty(phone) && !StringUtils.isMobileNO(phone)) {
            ToastUtils.showLongText(getResources().getString(R.string.phone_number_error));
            return false;
        }
        return true;
    }

    /**
     * Protected so a subclass can supply a different layout to onCreate.
     */
    protected int getActivityLayoutResId() {
        return R.layout.activity_wx_band;
    }
}
