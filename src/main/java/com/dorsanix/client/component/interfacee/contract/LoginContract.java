/*
 * Callback interfaces for the login screens: SMS codes for login, registration and password reset,
 * password or code login, enterprise WeChat login, the QR-code login URL and the server-time
 * check. Each pairs a success method taking the parsed bean with a failure method taking a
 * message.
 */
package com.dorsanix.client.component.interfacee.contract;

import com.dorsanix.client.component.bean.LoginCodebean;
import com.dorsanix.client.component.bean.LoginPwdbean;
import com.dorsanix.client.component.bean.LoginSmsBean;
import com.dorsanix.client.component.bean.QueryQrcodeLoginUrlBean;
import com.dorsanix.client.component.bean.QueryServerUnixTimestamp;
import com.dorsanix.client.component.bean.RegisterSmsBean;
import com.dorsanix.client.component.bean.SendSmsBean;
import com.dorsanix.client.component.bean.WxLoginBean;

public class LoginContract {
    /** 登录验证码 */
    public interface SendSmsCodeView {
        void onSendSuccess(SendSmsBean bean);

        void onSendFaile(String msg);
    }

    /** 密码/验证码/游客登录 */
    public interface LoginResponseView {
        /**
         * Password login result. Code login arrives through onloginCodeSuccess with its own bean,
         * so one view serves both kinds.
         */
        void onloginSuccess(LoginPwdbean bean);

        void onloginCodeSuccess(LoginCodebean bean);

        void onloginFaile(String msg);
    }

    /** 企业微信登录 */
    public interface QyWxLoginResponseView {
        void onQyWxloginSuccess(WxLoginBean bean);

        void onQyWxloginFaile(String msg);

        /** 未绑定手机号 */
        void onWXBand(WxLoginBean bean);
    }

    /**
     * Receives the bean holding the QR-code login URL.
     */
    public interface QueryQrcodeLoginUrlView {
        void onQueryQrcodeLoginUrlSuccess(QueryQrcodeLoginUrlBean bean);

        void onQueryQrcodeLoginUrlFailed(String msg);
    }

    /**
     * Receives the bean with the server Unix timestamp.
     */
    public interface CheckAppTimeDeviationView {
        void onCheckAppTimeDeviationSuccess(QueryServerUnixTimestamp bean);

        void onCheckAppTimeDeviationFaile(String msg);
    }

    /** 注册验证码 */
    public interface RegistSendSmsCodeView {
        void onRegistSendSuccess(SendSmsBean bean);

        void onRegistSendFaile(String msg);
    }

    public interface RegistResponseView {
        void onRegistloginSuccess(RegisterSmsBean bean);

        void onRegistloginFaile(String msg);
    }

    /** 找回密码验证码 */
    public interface ResetPwdSendSmsCodeView {
        /**
         * Same signatures as RegistSendSmsCodeView, so a class implementing both has a single
         * method serving both flows.
         */
        void onRegistSendSuccess(SendSmsBean bean);

        void onRegistSendFaile(String msg);
    }

    /** 重置密码 */
    public interface ResetPwdResponseView {
        /**
         * Overloads RegistResponseView's success method by parameter type. The failure method has
         * the same signature, so one implementation would serve both.
         */
        void onRegistloginSuccess(LoginSmsBean bean);

        void onRegistloginFaile(String msg);
    }
}
