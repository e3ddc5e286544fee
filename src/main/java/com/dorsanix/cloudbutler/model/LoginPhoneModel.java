/*
 * Cloudbutler login model that reuses the telescreen model with only the SMS code and login views,
 * passing null for the other three views.
 */
package com.dorsanix.cloudbutler.model;

import com.dorsanix.client.component.interfacee.contract.LoginContract;

public class LoginPhoneModel extends com.dorsanix.telescreen.model.LoginPhoneModel {

    public LoginPhoneModel(LoginContract.SendSmsCodeView responseSendModel, LoginContract.LoginResponseView responseLoginModel) {
        super(responseSendModel, responseLoginModel, null, null, null);
    }
}
