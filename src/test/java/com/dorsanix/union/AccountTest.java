/*
 * Robolectric tests that drive the account screens by typing into views and clicking buttons,
 * against the BackendServer from TestSupport. They cover WeChat phone binding on two screens,
 * registration that returns a token to login, a weak password reset followed by login, and the
 * confirmation check on the union reset page. sms() types a phone, presses send and waits until
 * the backend holds a code for that phone, which the test types back. Navigation is checked
 * through the next started intent, outcomes through toasts, result codes, recorded backend calls
 * and SpUtils values.
 */
package com.dorsanix.union;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.telescreen.activity.PhoneLoginActivity;
import com.dorsanix.union.activity.LoadingActivity;
import com.dorsanix.union.activity.LoginActivity;
import com.dorsanix.union.activity.WxBandActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

import static com.dorsanix.union.LoginTest.toast;
import static com.dorsanix.union.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        // Fresh preferences so a token or WeChat tag from an earlier test cannot leak in.
        TestSupport.freshPrefs();
    }

    /** A WeChat account without a phone binds one (union screen) and is logged in. */
    @Test
    public void unionWxBandBindsPhoneAndLogsIn() {
        // The unionid extra gives the bind screen its WeChat identity; setup() runs the activity
        // through create, start and resume.
        Activity a = Robolectric.buildActivity(WxBandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WxBandActivity.class).putExtra("unionid", "wx-new")).setup().get();
        String code = sms(a, "13800000002", R.id.username_resetpwd_band, R.id.sendSms_resetpwd_band);
        type(a, R.id.id_phone_code_resetpwd_band, code);
        a.findViewById(R.id.id_resetpwd_confim_btn_band).performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        // The CLEAR_TASK flag means the earlier screens are dropped once the user is logged in.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // 1 is the expected tagWxLogin value; the default 0 would mean it was never set.
        assertEquals(1, SpUtils.get("tagWxLogin", 0));
    }

    /** On the telescreen screen, a phone already bound to another WeChat account asks for confirmation first. */
    @Test
    public void telescreenWxBandConfirmsRebinding() {
        Activity a = Robolectric.buildActivity(com.dorsanix.telescreen.activity.WxBandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.dorsanix.telescreen.activity.WxBandActivity.class).putExtra("unionid", "wx-new")).setup().get();
        // The assertion below requires the confirm endpoint, so this phone must be one the backend
        // reports as already bound.
        String code = sms(a, "13800000001", R.id.username_resetpwd_band, R.id.sendSms_resetpwd_band);
        type(a, R.id.id_phone_code_resetpwd_band, code);
        a.findViewById(R.id.id_resetpwd_confim_btn_band).performClick();
        assertEquals(LoadingActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(backend.calls.contains("/uaapi/user/confirm4Linkmanlogin"));
    }

    /** Register from the login screen's link; a weak password is refused; the token comes back to login. */
    @Test
    public void registerReturnsTokenToLogin() throws Exception {
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        login.findViewById(R.id.id_tv_user_zhuce).performClick();
        // The register link starts for a result, so the intent is taken from the result queue and
        // launched by hand.
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity reg = TestSupport.launch(started);
        // Clicks the check button before filling in the form.
        reg.findViewById(R.id.id_regist_check_btn).performClick();
        String code = sms(reg, "13900000009", R.id.username_regist, R.id.sendSms_regist);
        type(reg, R.id.id_phone_code_regist, code);
        // abc must fail the strong password rule, checked by the exact toast text.
        type(reg, R.id.password_regist, "abc");
        reg.findViewById(R.id.id_regist_confim).performClick();
        assertEquals(reg.getString(R.string.txt_strong_pwd_error), toast());

        type(reg, R.id.password_regist, "Abc12345");
        reg.findViewById(R.id.id_regist_confim).performClick();
        // Registration is asynchronous, so the test waits until the register screen finishes.
        TestSupport.waitFor("the registration", reg::isFinishing);
        assertEquals(20, shadowOf(reg).getResultCode());
        // The same code 20 and result intent are fed back to login, and the tokenr extra must end
        // up stored as token.
        shadowOf(login).receiveResult(started, 20, shadowOf(reg).getResultIntent());
        assertEquals(LoadingActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertEquals(shadowOf(reg).getResultIntent().getStringExtra("tokenr"), SpUtils.get("token", ""));
    }

    /** A weak password login offers the reset dialog; the telescreen reset page sets a new password that then logs in. */
    @Test
    public void weakPasswordIsResetThenLogsIn() throws Exception {
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        passwordLogin(login, "weak");
        // Polls because login is asynchronous; the tag must match the one the login screen uses
        // for the dialog.
        TestSupport.waitFor("the reset dialog", () -> login.getSupportFragmentManager().findFragmentByTag("LoginActivity-ResetPwdDialog") != null);
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("LoginActivity-ResetPwdDialog");
        // The dialog's OK button is expected to open the telescreen reset page.
        dialog.getDialog().findViewById(R.id.btn_ok).performClick();
        Intent started = TestSupport.nextStarted();
        assertEquals(com.dorsanix.telescreen.activity.ResetPwdActivity.class.getName(), started.getComponent().getClassName());

        Activity reset = TestSupport.launch(started);
        resetPassword(reset, "Abc12345", "Abc12345");
        // Waits for the exact success toast before logging in again.
        TestSupport.waitFor("the reset", () -> "the password has been reset".equals(toast()));

        // The same login screen instance now logs in with the new password.
        passwordLogin(login, "Abc12345");
        assertEquals(LoadingActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    /** The union reset page from the "forgot password" link; the confirmation must match. */
    @Test
    public void unionResetPasswordChecksConfirmation() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clicks the password-mode toggle, as passwordLogin does, before following the
        // forgot-password link.
        login.findViewById(R.id.id_login_setPwd).performClick();
        login.findViewById(R.id.id_login_wangjipwd).performClick();
        Activity reset = TestSupport.launch(TestSupport.nextStarted());
        assertTrue(reset instanceof com.dorsanix.union.activity.ResetPwdActivity);
        // Mismatched confirmation must give the not-match toast; then only the second field is
        // corrected and the form resubmitted, reusing the code typed earlier.
        resetPassword(reset, "Abc12345", "Abc12346");
        assertEquals(reset.getString(R.string.page_login_passwd_not_match), toast());
        type(reset, R.id.password_resetpwd_again, "Abc12345");
        reset.findViewById(R.id.id_resetpwd_confim).performClick();
        TestSupport.waitFor("the reset", reset::isFinishing);
        assertEquals("the password has been reset", toast());
    }

    private void passwordLogin(FragmentActivity login, String password) {
        // Toggles only while the SMS button is visible, so a second call leaves the screen in
        // password mode.
        if (login.findViewById(R.id.sendSms).getVisibility() == android.view.View.VISIBLE) {
            login.findViewById(R.id.id_login_setPwd).performClick();
        }
        // Clicking toggles the box, so it is clicked only when unchecked.
        if (!((CheckBox) login.findViewById(R.id.id_login_check_btn)).isChecked()) {
            login.findViewById(R.id.id_login_check_btn).performClick();
        }
        type(login, R.id.username, "13800000002");
        type(login, R.id.password_and_code, password);
        login.findViewById(R.id.login).performClick();
    }

    /**
     * Fills the whole reset form for the fixed test phone and submits; pwd and again may differ to
     * test the confirmation check.
     */
    private void resetPassword(Activity reset, String pwd, String again) {
        String code = sms(reset, "13800000002", R.id.username_resetpwd, R.id.sendSms_resetpwd);
        type(reset, R.id.id_phone_code_resetpwd, code);
        type(reset, R.id.password_resetpwd, pwd);
        type(reset, R.id.password_resetpwd_again, again);
        reset.findViewById(R.id.id_resetpwd_confim).performClick();
    }

    /** Types the phone, asks for the SMS and returns the code the stand-in "sent". */
    private String sms(Activity a, String phone, int phoneField, int sendButton) {
        type(a, phoneField, phone);
        a.findViewById(sendButton).performClick();
        // Polls until the backend has issued a code for this phone, then reads it back once the
        // wait ends.
        TestSupport.waitFor("the SMS", () -> backend.smsCode(phone) != null);
        return backend.smsCode(phone);
    }
}
