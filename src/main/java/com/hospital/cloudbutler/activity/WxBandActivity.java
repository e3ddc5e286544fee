/*
 * Binds the account identifier passed in the "unionid" intent extra to a phone number through an
 * SMS code. The send link checks the phone and calls model.sendSmsData, and its callbacks either
 * start a 100-step countdown or re-enable the link. The confirm button sends code, phone and
 * unionid through model.loginToken. A reply code of "0011" triggers a second request,
 * model.confirmPhone, with confirmStatus 1. Either successful path stores the token and flags in
 * SpUtils, opens the main screen and finishes. Each button stays disabled while its request is
 * pending, and its callback re-enables it.
 */
package com.hospital.cloudbutler.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.billy.cc.core.component.CC;
import com.hospital.cloudbutler.R;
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

import org.json.JSONException;
import org.json.JSONObject;

public class WxBandActivity extends AppCompatActivity implements WxLoginDataContract.ConfimDataView, WxLoginDataContract.LoginDataView, WxLoginDataContract.SendSmsDataView {
    private ImageView back;
    private EditText editPhone;
    private TextView sendText;
    private EditText editCode;
    private Button confirm;
    private WxLoginDataModel model;
    /**
     * Message "what" value that handleMessage reacts to; onSendSuccess posts it to start the
     * resend countdown.
     */
    private static final int VERIFY_BUTTON_STATE_CHANGE = 0x104;
    /**
     * Countdown start value, counted down once per DELAY_MILLIS: with 100 and 1000 ms the link
     * shows 100 down to 1 and re-enables about 101 seconds after the send.
     */
    private static final int COUNT_VERIFY_CODE = 100;
    private static final int DELAY_MILLIS = 1000;
    /**
     * Remaining countdown steps, read and decremented only by the runnable posted on taskHander.
     */
    private int count_temp;
    /**
     * Null when the starting intent lacks the extra; the confirm handler and
     * onLoginResponseSuccess both refuse to proceed while it is empty.
     */
    private String unionid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_band);
        unionid=getIntent().getStringExtra("unionid");
        // The activity passes itself three times, once for each view contract, so every model
        // result comes back to the callbacks below.
        model = new WxLoginDataModel(this,this,this);

        back = findViewById(R.id.id_resetpwd_back_band);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editPhone = (EditText) findViewById(R.id.username_resetpwd_band);
        sendText = (TextView) findViewById(R.id.sendSms_resetpwd_band);


        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of -1 takes the else branch, which only shows the connect-to-network
                // toast.
                if (NetWorkInfoUtils.verify(getApplicationContext()) != -1) {
                    String phone = editPhone.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.page_login_phone_not_null), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!TextUtils.isEmpty(phone) && !StringUtils.isMobileNO(phone)) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.phone_number_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Disabled before the request so repeated taps cannot send twice;
                        // onSendSuccessOther, onSendFailed or the end of the countdown turn it
                        // back on. The catch re-enables it because no request was made.
                        sendText.setEnabled(false);
                        jsonObject.put("phone", phone);
                        model.sendSmsData(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendText.setEnabled(true);
                    }
                } else {
                    ToastUtils.showText(getResources().getString(R.string.page_login_connect_wifi));
                }
            }
        });

        editCode = (EditText) findViewById(R.id.id_phone_code_resetpwd_band);

        confirm = (Button) findViewById(R.id.id_resetpwd_confim_btn_band);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkInfoUtils.verify(getApplicationContext()) != -1) {
                    // Without a unionid there is nothing to bind, so the click stops here and the
                    // button stays enabled.
                    if (TextUtils.isEmpty(unionid)){
                        Toast.makeText(WxBandActivity.this,"微信id为空,请重新微信授权",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Held disabled until onLoginResponseSuccess or onLogResponseFailed re-enables
                    // it.
                    confirm.setEnabled(false);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("smsCode", editCode.getText().toString().trim());
                        jsonObject.put("phone", editPhone.getText().toString().trim());
                        jsonObject.put("unionid", unionid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    model.loginToken(jsonObject.toString());
                } else {
                    ToastUtils.showText(getResources().getString(R.string.page_login_connect_wifi));
                }
            }
        });
    }

    /**
     * Keeps the link disabled and greyed, then starts the countdown through the handler, which
     * later restores it.
     */
    @Override
    public void onSendSuccess(WxBandSendSmsBean bean) {
        Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
        sendText.setEnabled(false);
        sendText.setTextColor(getResources().getColor(R.color.color_enable_text));
        taskHander.sendEmptyMessage(VERIFY_BUTTON_STATE_CHANGE);
    }

    /**
     * For this outcome the link is made usable again and AppComponent's showRegistActivity action
     * is requested; the activity itself stays open.
     */
    @Override
    public void onSendSuccessOther(WxBandSendSmsBean bean) {
        Toast.makeText(this, "请注册", Toast.LENGTH_SHORT).show();
        sendText.setEnabled(true);
        CC.obtainBuilder("AppComponent")
                .setActionName("showRegistActivity")
                .build().call();
    }

    @Override
    public void onSendFailed(String msg) {
        sendText.setEnabled(true);
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Re-enables confirm first, so each branch below and a later onConfimFailed leave it usable.
     */
    @Override
    public void onLoginResponseSuccess(WxBandPhoneBean bean) {
        confirm.setEnabled(true);
        // "0011" means the binding needs an explicit confirmation: the same code, phone and
        // unionid are resent with confirmStatus 1, and the result comes back in onConfimSuccess or
        // onConfimFailed.
        if (bean.getServiceResult().getCode().equals("0011")) {//需要确认绑定手机号
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("confirmStatus", 1);
                jsonObject.put("smsCode", editCode.getText().toString().trim());
                jsonObject.put("phone", editPhone.getText().toString().trim());
                // Returning here skips confirmPhone entirely, so nothing further happens for this
                // reply.
                if (TextUtils.isEmpty(unionid)){
                    Toast.makeText(this,"unionid",Toast.LENGTH_SHORT).show();
                    return;
                }
                jsonObject.put("unionid", unionid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            model.confirmPhone(jsonObject.toString());
        } else {
            // Any other code counts as a finished login: the flag, timestamp and token are saved
            // before the main screen is opened.
            SpUtils.put("tagWxLogin", 1);
            SpUtils.put("curTimeMillis", String.valueOf(System.currentTimeMillis()));
            taskHander.sendEmptyMessage(1000 * 10);
            SpUtils.put("token", bean.getServiceResult().getToken());
            Toast.makeText(getApplicationContext(), "" + bean.getServiceResult().getMsg(), Toast.LENGTH_SHORT).show();
            // NEW_TASK together with CLEAR_TASK starts the main activity in a fresh task and drops
            // this screen's back stack.
            CC.obtainBuilder("GFComponent")
                    .setActionName("showMainActivity")
                    .addParam("flags", Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .build()
                    .call();
            finish();
        }
    }

    @Override
    public void onLogResponseFailed(String msg) {
        confirm.setEnabled(true);
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConfimSuccess(WxBandConfirmPhoneBean bean) {
        SpUtils.put("tagWxLogin", 1);
        SpUtils.put("curTimeMillis", String.valueOf(System.currentTimeMillis()));
        taskHander.sendEmptyMessage(1000 * 10);
        SpUtils.put("token", bean.getServiceResult().getToken());
        Toast.makeText(getApplicationContext(), "" + bean.getServiceResult().getMsg(), Toast.LENGTH_SHORT).show();
        // Unlike the direct-login path, this uses CLEAR_TOP with NEW_TASK, so existing tasks are
        // not wholly cleared.
        CC.obtainBuilder("GFComponent")
                .setActionName("showMainActivity")
                .addParam("flags", Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK)
                .build()
                .call();
        finish();
    }

    /**
     * Only reports the message; confirm was already re-enabled when the first reply arrived.
     */
    @Override
    public void onConfimFailed(String msg) {
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending countdown runnable and queued messages so none of them touches views
        // after the activity is destroyed.
        taskHander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Bound to the main looper, so the countdown runnable updates views on the UI thread; the
     * runnable reposts itself until count_temp reaches zero.
     */
    private Handler taskHander = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == VERIFY_BUTTON_STATE_CHANGE) {
                // Starts the application-wide timer and records the send time under the current
                // phone text, separately from this screen's own countdown.
                DorsanixCloudApplication.getCountTimer().start();
                DorsanixCloudApplication.getCountTimer().storeStartTime(editPhone.getText().toString(), System.currentTimeMillis());
                count_temp = COUNT_VERIFY_CODE;
                taskHander.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // At zero the link gets its normal colour and prompt back and is enabled;
                        // returning without reposting ends the loop.
                        if (count_temp == 0) {
                            sendText.setEnabled(true);
                            sendText.setTextColor(getResources().getColor(R.color.colorPrimary));
                            sendText.setText(getResources().getString(R.string.page_register_verify_button_prompt));
                            return;
                        }
                        // Shows the remaining count before decrementing it, so the first tick
                        // displays 100 and the last displays 1.
                        sendText.setText(count_temp + getResources().getString(R.string.page_register_verify_button_prompt_count));
                        count_temp--;
                        taskHander.postDelayed(this, DELAY_MILLIS);
                    }
                }, DELAY_MILLIS);
            }
        }
    };
}
