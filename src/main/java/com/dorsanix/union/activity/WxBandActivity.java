/*
 * Links the unionid passed in the launch intent to a phone number proven by an SMS code, then
 * saves the returned token and opens the loading screen. The send-code button checks the phone
 * number and may first pass through a graphic verification dialog before calling the model. The
 * model's callbacks drive a 60-second resend countdown that runs on MyHandler. The confirm button
 * asks for a login token. A "0011" result sends a second confirm request, and both paths end in
 * the same token handling. Each button stays disabled while its request is pending, and the result
 * callbacks enable it again.
 */
package com.dorsanix.union.activity;

import android.app.Activity;
import android.content.Context;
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

import com.leaf.library.StatusBarUtil;
import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.bean.WxBandConfirmPhoneBean;
import com.dorsanix.client.component.bean.WxBandPhoneBean;
import com.dorsanix.client.component.bean.WxBandSendSmsBean;
import com.dorsanix.client.component.interfacee.contract.WxLoginDataContract;
import com.dorsanix.client.component.manager.OrientationManager;
import com.dorsanix.client.component.model.WxLoginDataModel;
import com.dorsanix.client.component.utils.NetWorkInfoUtils;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.StringUtils;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.view.GraphicVerificationCodeDialog;
import com.dorsanix.cloudbutler.utils.DesityUtil;
import com.dorsanix.union.R;
import com.dorsanix.union.utils.AppUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WxBandActivity extends AppCompatActivity implements WxLoginDataContract.ConfimDataView
        , WxLoginDataContract.LoginDataView
        , WxLoginDataContract.SendSmsDataView {
    /**
     * Log tag used by the dialog failure callback and the handler's keyboard error log.
     */
    public static final String CEXO = "cexo";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_SMS_CODE = "smsCode";
    private static final String KEY_UNIONID = "unionid";
    private static final String KEY_TERMINALTYPE = "terminalType";
    private static final String KEY_PRODUCTID = "productId";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_CUR_TIME_MILLIS = "curTimeMillis";
    private static final String YUN_FU_APPLICATION_ID = "com.dorsanix.client";
    private TextView main_tv_validate;
    private EditText editCode;
    private EditText editPhone;
    private ImageView back;
    private Button confirm;
    private String unionid;
    /**
     * Posts the countdown runnable on the thread that builds the activity. Its pending work is
     * cleared in onDestroy.
     */
    private MyHandler taskHander = new MyHandler(WxBandActivity.this);
    /**
     * Message code that starts the resend countdown. It is sent from onSendSuccess and is the only
     * code handleMessage acts on.
     */
    private static final int VERIFY_BUTTON_STATE_CHANGE = 260;
    private WxLoginDataModel model;
    /**
     * Seconds left in the resend countdown. The handler sets it to COUNT_VERIFY_CODE and the
     * posted runnable counts it down.
     */
    private int count_temp;
    private static final int DELAY_MILLIS = 1000;
    private static final int COUNT_VERIFY_CODE = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_band);
        StatusBarUtil.setTransparentForWindow(this);
        // May be null if the extra is missing. The confirm click refuses to submit in that case.
        unionid = getIntent().getStringExtra("unionid");
        // The activity implements the confirm, login and send-SMS view contracts, and it is passed
        // for every constructor argument.
        model = new WxLoginDataModel(this, this, this);
        back = findViewById(R.id.id_resetpwd_back_band);
        back.setOnClickListener(v -> {
            finish();
        });
        editPhone = findViewById(R.id.username_resetpwd_band);
        main_tv_validate = findViewById(R.id.sendSms_resetpwd_band);
        main_tv_validate.setOnClickListener(v -> {
            // Every request path first checks that some network is available. With none, only a
            // short toast is shown.
            if (NetWorkInfoUtils.verify(getApplicationContext()) != NetWorkInfoUtils.NETWORK_NONE) {
                String phone = editPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showLongText(getResources().getString(R.string.page_login_phone_not_null));
                    return;
                } else {
                    if (!TextUtils.isEmpty(phone) && !StringUtils.isMobileNO(phone)) {
                        ToastUtils.showLongText(getResources().getString(R.string.phone_number_error));
                        return;
                    }
                }
                // An empty graphic verification URL in the app config sends the SMS at once with
                // no sign. Otherwise the SMS waits until the dialog reports success.
                if (TextUtils.isEmpty(DorsanixCloudApplication.getAppConfigDataBean().GRAPHIC_VERIFICATION_CODE_URL)) {
                    doSendSms("", phone);
                } else {
                    GraphicVerificationCodeDialog.newInstance(new GraphicVerificationCodeDialog.OnGraphicVerifiedCallBack() {
                        @Override
                        public void graphicVerifiedSuccess(String sign) {
                            doSendSms(sign, phone);
                        }

                        @Override
                        public void graphicVerifiedFailed(String errorMsg) {
                            Log.e(CEXO, "WxBandActivity-GraphicVerificationCodeDialog failed:" + errorMsg);
                        }
                    }, "bindphone").show(getSupportFragmentManager(), "WxBandActivity-GraphicVerificationCodeDialog");
                }
            } else {
                ToastUtils.showText(getResources().getString(R.string.net_error3));
            }
        });
        editCode = findViewById(R.id.id_phone_code_resetpwd_band);
        confirm = findViewById(R.id.id_resetpwd_confim_btn_band);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkInfoUtils.verify(getApplicationContext()) != NetWorkInfoUtils.NETWORK_NONE) {
                    if (TextUtils.isEmpty(unionid)) {
                        ToastUtils.showLongText("微信id为空,请重新微信授权");
                        return;
                    } else {
                        // The field checks in getStatus only run when AppUtil.isYfc() is true.
                        // Otherwise code and phone are submitted as typed.
                        if (AppUtil.isYfc()) {
                            if (!getStatus()) {
                                return;
                            }
                        }
                    }

                    // Blocks repeat submissions. onLoginResponseSuccess, when it gets a non-null
                    // result, or onLogResponseFailed enables it again.
                    confirm.setEnabled(false);

                    JSONObject json = new JSONObject();
                    try {
                        json.put(KEY_SMS_CODE, editCode.getText().toString().trim());
                        json.put(KEY_PHONE, editPhone.getText().toString().trim());
                        json.put(KEY_UNIONID, unionid);
                        json.put(KEY_TERMINALTYPE, "YaoFaCai_Client_Android");
                        json.put(KEY_PRODUCTID, DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The result arrives in onLoginResponseSuccess or onLogResponseFailed.
                    model.loginToken(json.toString());
                } else {
                    ToastUtils.showText(getResources().getString(R.string.net_error3));
                }
            }
        });
    }

    /**
     * Builds the send-SMS request body and hands it to the model. The send button stays disabled
     * until onSendFailed, onSendSuccessOther, a JSON error, or the end of the countdown.
     */
    final void doSendSms(String sign, String phone) {
        JSONObject json = new JSONObject();
        try {
            main_tv_validate.setEnabled(false);
            json.put(KEY_PHONE, phone);
            json.put(KEY_TERMINALTYPE, "YaoFaCai_Client_Android");
            json.put(KEY_PRODUCTID, DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
            // smsSign is added only after graphic verification. The direct path sends no such key.
            if (!TextUtils.isEmpty(sign))
                json.put("smsSign", sign);
            model.sendSmsData(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            main_tv_validate.setEnabled(true);
        }
    }

    /**
     * Returns false and shows a toast for the first failing check, in this order: empty phone,
     * empty code, bad phone format.
     */
    private boolean getStatus() {
        String phone = editPhone.getText().toString().trim();
        String code = editCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLongText(getResources().getString(R.string.page_login_phone_not_null));
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showLongText(getResources().getString(R.string.page_login_code_not_null));
            return false;
        }

        if (!TextUtils.isEmpty(phone) && !StringUtils.isMobileNO(phone)) {
            ToastUtils.showLongText(getResources().getString(R.string.phone_number_error));
            return false;
        }

        return true;
    }

    @Override
    public void onSendSuccess(WxBandSendSmsBean bean) {
        ToastUtils.showLongText("发送成功");
        // Keeps the button disabled and greyed. The handler message then focuses the code field
        // and starts the countdown.
        main_tv_validate.setEnabled(false);
        main_tv_validate.setTextColor(getResources().getColor(R.color.color_enable_text));
        taskHander.sendEmptyMessage(VERIFY_BUTTON_STATE_CHANGE);
    }

    @Override
    public void onSendSuccessOther(WxBandSendSmsBean bean) {
        ToastUtils.showLongText("请注册");
        main_tv_validate.setEnabled(true);
        // The phone needs registration, so the send button is enabled again and the
        // orientation-specific registration screen opens with the "wxband" extra set to 4.
        Intent intent = new Intent(this, RegisterActivity.classByOrentation(this));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("wxband", 4);
        startActivity(intent);
    }

    @Override
    public void onSendFailed(String result) {
        main_tv_validate.setEnabled(true);
        ToastUtils.showLongText("" + result);
    }

    @Override
    public void onLoginResponseSuccess(WxBandPhoneBean bean) {
        // With a null bean or null service result, confirm stays disabled because these returns
        // skip the setEnabled(true) below.
        if (bean == null) {
            return;
        }
        if (bean.getServiceResult() == null) {
            return;
        }
        confirm.setEnabled(true);
        // Code "0011" sends a second request with confirmStatus 1 and the same code, phone and
        // unionid. Its result arrives in onConfimSuccess or onConfimFailed.
        if (bean.getServiceResult().getCode().equals("0011")) {
            JSONObject json = new JSONObject();
            try {
                json.put("confirmStatus", 1);
                json.put(KEY_SMS_CODE, editCode.getText().toString().trim());
                json.put(KEY_PHONE, editPhone.getText().toString().trim());
                if (TextUtils.isEmpty(unionid)) {
                    ToastUtils.showLongText("unionid");
                    return;
                }
                json.put(KEY_UNIONID, unionid);
                json.put(KEY_TERMINALTYPE, "YaoFaCai_Client_Android");
                json.put(KEY_PRODUCTID, DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            model.confirmPhone(json.toString());
        } else {
            // Any other code counts as logged in. It saves the login flag, the time and the token,
            // clears the H5 cache, and replaces the task with the loading screen.
            SpUtils.put("tagWxLogin", 1);
            SpUtils.put(KEY_CUR_TIME_MILLIS, String.valueOf(System.currentTimeMillis()));
            taskHander.sendEmptyMessage(10000);
            SpUtils.put(KEY_TOKEN, bean.getServiceResult().getToken());
            SpUtils.clearH5Cache();
            Intent intent = new Intent(this, LoadingActivity.classByOrentation(this));
            // NEW_TASK with CLEAR_TASK leaves the loading screen as the only activity, so Back
            // cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onLogResponseFailed(String result) {
        confirm.setEnabled(true);
        ToastUtils.showLongText("" + result);
    }

    @Override
    public void onConfimSuccess(WxBandConfirmPhoneBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getServiceResult() == null) {
            return;
        }
        // Saves the same login state as the non-"0011" branch of onLoginResponseSuccess.
        SpUtils.put("tagWxLogin", 1);
        SpUtils.put(KEY_CUR_TIME_MILLIS, String.valueOf(System.currentTimeMillis()));
        taskHander.sendEmptyMessage(10000);
        SpUtils.put(KEY_TOKEN, bean.getServiceResult().getToken());
        SpUtils.clearH5Cache();
        Intent intent = new Intent(this, LoadingActivity.classByOrentation(this));
        // Unlike the login path, this uses CLEAR_TOP alone. It only removes activities above an
        // existing loading screen in the current task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onConfimFailed(String result) {
        ToastUtils.showLongText("" + result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending countdown runnable and any queued messages so none of them touch
        // views after destruction.
        if (taskHander != null) taskHander.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the activity through a WeakReference. handleMessage drops messages once the activity
     * has been collected or is finishing.
     */
    static final class MyHandler extends Handler {
        WeakReference<WxBandActivity> wxBandActivityWeakReference;

        MyHandler(WxBandActivity wxBand) {
            wxBandActivityWeakReference = new WeakReference<>(wxBand);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final WxBandActivity activity = wxBandActivityWeakReference.get();
            if (activity == null || activity.isFinishing()) return;
            if (msg.what == VERIFY_BUTTON_STATE_CHANGE) {
                // Keyboard failures are logged and do not stop the countdown from starting.
                try {
                    activity.editCode.requestFocus();
                    DesityUtil.openKeyBoard(activity, activity.editCode);
                } catch (Exception e) {
                    Log.e(CEXO, "LoginActivity." + "VERIFY_BUTTON_STATE_CHANGE" + " error:" + e.getMessage());
                }
                // Also starts the app-wide count timer and records the start time under the phone
                // text as typed.
                DorsanixCloudApplication.getCountTimer().start();
                DorsanixCloudApplication.getCountTimer().storeStartTime(activity.editPhone.getText().toString(), System.currentTimeMillis());
                // 每秒刷新一次倒计时，结束后恢复发送按钮
                activity.count_temp = COUNT_VERIFY_CODE;
                // Worked example: the count starts at 60 and the first tick comes after 1 s. Ticks
                // 1 to 60 show 60 down to 1. Tick 61, about 61 s after the message, finds 0 and
                // enables the button again.
                activity.taskHander.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.count_temp == 0) {
                            activity.main_tv_validate.setEnabled(true);
                            activity.main_tv_validate.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                            activity.main_tv_validate.setText(activity.getResources().getString(R.string.page_register_verify_button_prompt));
                        } else {
                            activity.main_tv_validate.setText(activity.count_temp + activity.getResources().getString(R.string.page_register_verify_button_prompt_count));
                            activity.count_temp--;
                            activity.taskHander.postDelayed(this, DELAY_MILLIS);
                        }
                    }
                }, DELAY_MILLIS);
            }
        }
    }
    /**
     * The auto orientation check comes first, so if both checks are true the Auto variant wins. If
     * neither is true, the base class is returned.
     */
    public static Class<? extends Activity> classByOrentation(Context ctx) {
        Class<? extends Activity> clazz = WxBandActivity.class;
        if (OrientationManager.isAppOrientationAuto(ctx)) {
            clazz = WxBandActivityAuto.class;
        } else if (OrientationManager.isAppOrientationLandscape(ctx)) {
            clazz = WxBandActivityLandscape.class;
        }
        return clazz;
    }
}
