/*
 * Drives the reset-password screen: it checks the phone, password, confirmation and SMS code
 * fields, builds JSON requests and hands them to a ResetPwdModel, which calls back through the two
 * LoginContract view interfaces. Sending a code disables the send link, and a successful send
 * starts a shared count timer and a once-per-second countdown on the main-thread handler that
 * re-enables the link when it reaches zero. The confirm button stays disabled while a reset
 * request is in flight and is re-enabled by either callback.
 */
package com.hospital.cloudbutler.activity;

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

import com.hospital.cloudbutler.R;
import com.hospital.cloudbutler.model.ResetPwdModel;
import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.bean.LoginSmsBean;
import com.dorsanix.client.component.bean.SendSmsBean;
import com.dorsanix.client.component.interfacee.contract.LoginContract;
import com.dorsanix.client.component.utils.HeaderUtils;
import com.dorsanix.client.component.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdActivity extends AppCompatActivity implements LoginContract.ResetPwdSendSmsCodeView, LoginContract.ResetPwdResponseView
{

    private EditText edPhone, edPwd, edPwdAgain, edCode;
    private TextView sendText;
    private ImageView btnBack;
    private Button btnConfirm;
    /**
     * Message code that starts the countdown, sent only from onRegistSendSuccess.
     */
    private final static int VERIFY_BUTTON_STATE_CHANGE = 0x101;
    /* 验证码间隔时间 */
    private final static int DELAY_MILLIS = 1000;
    /**
     * Starting value of the countdown, counted down once per DELAY_MILLIS tick.
     */
    private final static int COUNT_VERIFY_CODE = 100;
    /**
     * Remaining countdown value, shared between the handler and its self-reposting runnable.
     */
    private int count_temp;

    /**
     * Runs on the main looper, so the countdown runnable may update sendText directly.
     */
    private Handler taskHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == VERIFY_BUTTON_STATE_CHANGE)
            {
                DorsanixCloudApplication.getCountTimer().start();
                // The start time is keyed by the phone field's untrimmed text, which can differ
                // from the trimmed number that was sent.
                DorsanixCloudApplication.getCountTimer().storeStartTime(edPhone.getText().toString(), System.currentTimeMillis());
                count_temp = COUNT_VERIFY_CODE;
                // Trace: the first run at 1 s shows 100 and sets 99; run k shows 101 - k; run 101
                // sees 0 and restores the link, so it is re-enabled about 101 seconds after the
                // send.
                taskHandler.postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        // Stops reposting at zero, which ends the chain; otherwise it shows the
                        // count and schedules itself again.
                        if (count_temp == 0)
                        {
                            sendText.setEnabled(true);
                            sendText.setTextColor(getResources().getColor(R.color.colorPrimary));
                            sendText.setText(getResources().getString(R.string.page_register_verify_button_prompt));
                        } else
                        {
                            sendText.setText(count_temp + getResources().getString(R.string.page_register_verify_button_prompt_count));
                            count_temp--;
                            taskHandler.postDelayed(this, DELAY_MILLIS);
                        }
                    }
                }, DELAY_MILLIS);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        edPhone = findViewById(R.id.username_resetpwd);
        edPwd = findViewById(R.id.password_resetpwd);
        edPwdAgain = findViewById(R.id.password_resetpwd_again);
        edCode = findViewById(R.id.id_phone_code_resetpwd);

        sendText = findViewById(R.id.sendSms_resetpwd);
        btnBack = findViewById(R.id.id_resetpwd_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // One model serves both requests and reports back to this activity as both view
        // interfaces.
        ResetPwdModel presenter = new ResetPwdModel(this, this);

        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String phone = edPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone))
                {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.page_login_phone_not_null), Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(phone) && !StringUtils.isMobileNO(phone))
                {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.phone_number_error), Toast.LENGTH_SHORT).show();
                } else
                {
                    try
                    {
                        // Disabled before the request to block repeated sends; it is re-enabled by
                        // onRegistSendFaile, by the countdown, or right here if building the JSON
                        // fails.
                        sendText.setEnabled(false);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("phone", phone);
                        presenter.sendSmsRegistForget(jsonObject.toString());
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        sendText.setEnabled(true);
                    }
                }
            }
        });

        btnConfirm = findViewById(R.id.id_resetpwd_confim);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (getStatus())
                {
                    // Disabled until onRegistloginSuccess or onRegistloginFaile answers, so one
                    // click sends one request.
                    btnConfirm.setEnabled(false);
                    String phone = edPhone.getText().toString();
                    String pwd = edPwd.getText().toString();
                    String pwdAgain = edPwdAgain.getText().toString();
                    String code = edCode.getText().toString();
                    try
                    {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userName", phone.trim());
                        // Both password fields are trimmed and MD5-hashed before sending, so the
                        // server never receives the typed text.
                        jsonObject.put("pwd", HeaderUtils.md5(pwd.trim()));
                        jsonObject.put("newPwdCon", HeaderUtils.md5(pwdAgain.trim()));
                        jsonObject.put("phoneCode", code.trim());
                        presenter.loginRegistForget(jsonObject.toString());
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        btnConfirm.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * Returns true only when all four fields are non-empty after trimming and the phone passes
     * StringUtils.isMobileNO. Checks run in order phone, password, confirmation, code, format, and
     * the first failure shows its toast and returns false.
     */
    private boolean getStatus()
    {
        String phone = edPhone.getText().toString().trim();
        String pwd = edPwd.getText().toString().trim();
        String pwdAgain = edPwdAgain.getText().toString().trim();
        String code = edCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone))
        {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.page_login_phone_not_null), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(pwd))
        {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.page_login_passwd_not_null), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(pwdAgain))
        {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.page_login_passwd_not_null), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(code))
        {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.page_login_code_not_null), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!TextUtils.isEmpty(phone) && !StringUtils.isMobileNO(phone))
        {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.phone_number_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    @Override
    public void onRegistSendSuccess(SendSmsBean sendSmsBean)
    {
        Toast.makeText(this, getResources().getString(R.string.page_register_send_verify_success), Toast.LENGTH_SHORT).show();
        // Keeps the link disabled and greyed while the countdown runs.
        sendText.setEnabled(false);
        sendText.setTextColor(getResources().getColor(R.color.color_enable_text));
        taskHandler.sendEmptyMessage(VERIFY_BUTTON_STATE_CHANGE);
    }

    @Override
    public void onRegistSendFaile(String msg)
    {
        Toast.makeText(this, getResources().getString(R.string.page_register_send_verify_failed), Toast.LENGTH_SHORT).show();
        // Restores the link so the user can ask for a new code.
        sendText.setEnabled(true);
        sendText.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void onRegistloginSuccess(LoginSmsBean registBean)
    {
        // The server's message is shown before the screen closes.
        btnConfirm.setEnabled(true);
        Toast.makeText(this, registBean.getServiceResult().getMsg(), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onRegistloginFaile(String msg)
    {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        btnConfirm.setEnabled(true);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (taskHandler != null)
        {
            // Clears the pending countdown runnable so it never touches views after the activity
            // is destroyed.
            taskHandler.removeCallbacksAndMessages(null);
        }
    }
}
