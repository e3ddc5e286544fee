/*
 * Union login model reusing the telescreen model with the SMS code, login, QyWx login and QR
 * login-url views, passing null as the fifth view.
 */
package com.dorsanix.union.model;

import com.dorsanix.client.component.interfacee.contract.LoginContract;

public class LoginPhoneModel extends com.dorsanix.telescreen.model.LoginPhoneModel {

    public LoginPhoneModel(LoginContract.SendSmsCodeView responseSendModel, LoginContract.LoginResponseView responseLoginModel, LoginContract.QyWxLoginResponseView responseQyWxLoginModel, LoginContract.QueryQrcodeLoginUrlView queryQrcodeLoginUrlModel) {
        super(responseSendModel, responseLoginModel, responseQyWxLoginModel, queryQrcodeLoginUrlModel, null);
    }
}
